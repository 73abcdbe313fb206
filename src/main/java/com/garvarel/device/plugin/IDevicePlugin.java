/*
 * Lifecycle contract for device plugins, whose numbered states are reported to an
 * OnDevicePluginStateListener.
 */
package com.garvarel.device.plugin;

/**
 * 二代设备操作接口
 */
public interface IDevicePlugin extends IDevicePluginExtend {
	/**
	 * UNKNOWN is what DevicePluginProxy returns when it wraps no plugin.
	 */
	int DEVICE_PLUIN_STATE_UNKNOWN = -1;
	int DEVICE_PLUIN_STATE_IDLE = 0;
	int DEVICE_PLUIN_STATE_INITING = 1;
	int DEVICE_PLUIN_STATE_INITED = 2;
	int DEVICE_PLUIN_STATE_OPENNING = 3;
	int DEVICE_PLUIN_STATE_OPENED = 4;
	int DEVICE_PLUIN_STATE_CLOSING = 5;
	int DEVICE_PLUIN_STATE_CLOSED = 6;
	int DEVICE_PLUIN_STATE_UNINITING = 7;
	int DEVICE_PLUIN_STATE_UNINITED = 8;
	int DEVICE_PLUIN_STATE_EXTEND = 100;
	
	/**
	 * In DevicePluginBaseImpl, onStateChanged fires for every change. It is followed by
	 * onDeviceInited, onDeviceOpened or onDeviceUninited for INITED, OPENED or UNINITED, and by
	 * onDeviceClosed for IDLE or CLOSED.
	 */
	interface OnDevicePluginStateListener {
		void onStateChanged(int oldState, int newState);
		void onDeviceInited();
		void onDeviceOpened();
		void onDeviceClosed();
		void onDeviceUninited();
	}

	public void init();
	public void uninit();
	public void open();
	public void close();
	public int getState();
	public void setOnDevicePluginStateListener(OnDevicePluginStateListener listener);
	/**
	 * 判断两个设备是否一致
	 * @param dev
	 * @return
	 */
	public boolean equals(IDevicePlugin dev);
}
