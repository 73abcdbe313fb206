package com.garvarel.device.plugin.inspector;

/**
 * 插件发现监听器<br>
 * 
 * @param <V>
 *            设备
 * 
 */
public interface OnDiscoveryListener<V> {
	/**
	 * 发现设备
	 * 
	 * @param device
	 *            设备
	 */
	public void onDiscoverDevice(V device);

	/**
	 * 发现新设备
	 * 
	 * @param device
	 *            设备
	 */
	void onMonitorDevice(V device);

	/**
	 * 移除设备
	 * 
	 * @param device
	 */
	public void onRemovedDevice(V device);
}
