/*
 * Static entry points for ID card support: isSupported reports the CVR-100B Bluetooth path's
 * validity, and createIDCardInspector wraps a new Ss628100Inspector in an IDCardInspector.
 */
package com.garvarel.device.plugin.idcard;

import android.content.Context;

import com.garvarel.device.plugin.idcard.impl.Ss628100Inspector;

/**
 * 身份证设备巡检设备工厂类,
 */
public class AndroidIDCardInspectorFactory {

	/**
	 * 是否支持身份证设备的架设
	 * 
	 * @return 是否支持。
	 */
	public static boolean isSupported() {
		return AndroidIDCardCVR100B.isValid();
	}

	/**
	 * 创建一个新的身份证设备架设对象(每次都创建一个新的实例!),一般情况下可创建多个进行管理
	 * 
	 * @param context
	 *            当前应用使用的Context对象
	 * 
	 * @return 新的身份证设备架设对象
	 */
	public static IDCardInspector createIDCardInspector(Context
			context) {
		return new IDCardInspector(new Ss628100Inspector(context));
	}
}
