package com.garvarel.device.plugin;

/**
 * 外部二代诊疗设备插件识别。
 */
public class DevicePluginCategory {
	/**
	 * 体温插件
	 */
	public static final String DEV_PLUGIN_CATEGORY_TEMPERATURE = "g-plugin-temperature";
	/**
	 * 身份证识别插件
	 */
	public static final String DEV_PLUGIN_CATEGORY_IDCARD_2 = "g-plugin-id-card-2";
	/**
	 * 尿常规插件
	 */
	public static final String DEV_PLUGIN_CATEGORY_URINE = "g-plugin-urine";
	/**
	 * 血脂插件
	 */
	public static final String DEV_PLUGIN_CATEGORY_BLOOD_LIPIDS = "g-plugin-blood-lipids";
	/**
	 * 生化插件
	 */
	public static final String DEV_PLUGIN_CATEGORY_BIOCHEMISTRY = "g-plugin-biochemistry";
}
