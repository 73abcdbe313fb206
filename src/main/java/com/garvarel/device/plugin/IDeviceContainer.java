package com.garvarel.device.plugin;

import java.util.List;

/**
 * Ordered device collection indexed from 0.
 */
public interface IDeviceContainer {
	/**
	 * 返回设备总数。
	 * @return 设备总数。
	 */
	public int getDeviceCount();
	/**
	 * 添加一个新设备信息，请先确定设备信息是否已经存在。
	 * @param value 新的设备信息。
	 */
	public void addDevice(IDevicePlugin value);
	/**
	 * DeviceContainer returns null for an index outside 0 to count minus 1.
	 */
	public IDevicePlugin getDevicePlugin(int index);
	/**
	 * 返回设备信息。
	 * @param index 下标位置。
	 * @return 返回信息对象。
	 */
	public IDeviceInfo getDeviceInfo(int index);
	/**
	 * 返回所有现有设备的详细信息。
	 * @return
	 */
	public List<IDeviceInfo> getAllDeviceInfo();
	/**
	 * 清空所有设备信息。
	 */
	public void clear();
	/**
	 * 删除设备。
	 * @param value 
	 */
	public void removeDevice(IDevicePlugin value);
}
