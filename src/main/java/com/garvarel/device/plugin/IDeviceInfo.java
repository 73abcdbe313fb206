package com.garvarel.device.plugin;

/**
 * 一代设备获取信息数方法。
 */
public interface IDeviceInfo {
	/**
	 * Values returned by getType. An unset CommonDeviceInfo reports 0, the same as
	 * DEV_COM_TYPE_BT.
	 */
	int DEV_COM_TYPE_BT = 0;
	int DEV_COM_TYPE_USB = 1;
	
	/**
	 * 返回设备生产公司的名称。
	 * @return 设备生产公司的名称。
	 */
	public String getCompanyName();
	/**
	 * 返回设备产品名称。
	 * @return
	 */
	public String getProductName();
	/**
	 * 返回设备描述名称。
	 * @return
	 */
	public String getDescriptionName();
	/**
	 * 返回设备名称。
	 * @return 设备名称。
	 */
	public String getAnotherDescriptionName();
	/**
	 * 返回设备型号。
	 * @return 设备型号。
	 */
	public String getModel();
	/**
	 * 返回设备唯一编号。
	 * @return 设备唯一编号。
	 */
	public String getUUID();
	/**
	 * 返回设备连接方式
	 * @return
	 */
	public int getType();
}
