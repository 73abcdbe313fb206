/*
 * Holds the state that device inspectors share: device type, plugin category, a numeric state, an
 * auto-monitor flag, a state listener and a device-discovery listener. Subclasses drive it by
 * calling setState, which reports to the state listener, and by calling discoverDevice,
 * monitorDevice and removeDevice, which pass the device on to the discovery listener when one is
 * set.
 */
package com.garvarel.device.plugin.inspector;

/**
 * 检测设备插拔的基类
 * 
 * @param <D>
 *            监听设备对象
 */
public abstract class AbsBaseDeviceInspector<D> implements IDeviceInspector {
	private DeviceType type;
	// 状态
	private int state = 0;
	// 状态监听器
	private OnStateListener listener;

	// 设备监听器
	private OnDiscoveryListener<D> dListener;

	private String category;

	/**
	 * Only records the flag; the base autoMonitor and cancelMonitor start or stop nothing
	 * themselves.
	 */
	private boolean isAuto = false;

	@Override
	public void autoMonitor() {
		isAuto = true;
	}

	@Override
	public boolean isAutoMonitor() {
		return isAuto;
	}

	@Override
	public void cancelMonitor() {
		isAuto = false;
	}

	@Override
	public DeviceType getType() {
		return type;
	}

	protected void setType(DeviceType type) {
		this.type = type;
	}

	@Override
	public int getState() {
		return state;
	}

	/**
	 * Notifies only on a real change. Going from 2 to 5 calls onStateChanged(2, 5) and then
	 * onSearchFinished, while setting 5 again calls nothing.
	 */
	protected void setState(int state) {
		if (this.state != state) {
			int old = this.state;
			this.state = state;
			if (listener != null) {
				listener.onStateChanged(old, state);
				switch (state) {
				case DEV_INSPECTOR_STATE_IDLE:
					listener.onUninited();
					break;
				case DEV_INSPECTOR_STATE_SEARCHED:
					listener.onSearchFinished();
					break;
				case DEV_INSPECTOR_STATE_INITED:
					listener.onInited();
					break;
				default:
					break;
				}
			}
		}
	}

	protected void setDevicePluginCategory(String catecory) {
		this.category = catecory;
	}

	@Override
	public String getDevicePluginCategory() {
		return category;
	}

	@Override
	public void setOnStateListener(OnStateListener listener) {
		this.listener = listener;
	}

	protected OnStateListener getListener() {
		return listener;
	}

	protected void setOnDiscoveryListener(OnDiscoveryListener<D> dListener) {
		this.dListener = dListener;
	}

	/**
	 * Each of these three does nothing until setOnDiscoveryListener has supplied a listener.
	 */
	protected void discoverDevice(D device) {
		if (dListener != null) {
			dListener.onDiscoverDevice(device);
		}
	}

	protected void monitorDevice(D device) {
		if (dListener != null) {
			dListener.onMonitorDevice(device);
		}
	}

	protected void removeDevice(D device) {
		if (dListener != null) {
			dListener.onRemovedDevice(device);
		}
	}

}
