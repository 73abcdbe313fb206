package com.garvarel.device.plugin;

/**
 * Supplies device info. DeviceContainer identifies and deduplicates plugins by its UUID.
 */
public interface IDevicePluginExtend {
	/**
	 * 返回设备详细信息。
	 * @return 设备详细信息。
	 */
	IDeviceInfo getDeviceInfo();
}
