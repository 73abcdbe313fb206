/*
 * Forwards inspector calls to a wrapped implementation and reports that implementation's type,
 * together with a fixed plugin category.
 */
package com.garvarel.device.plugin.inspector;

/**
 * 代理设备监视器
 * 
 * @param <D>
 *            监听的设备类型
 */
public class DeviceInspectorProxy<D> extends AbsBaseDeviceInspector<D> {
	private IDeviceInspector impl;

	/**
	 * impl must be non-null here, because its type is read at once.
	 */
	protected void setDevicePluginImpl(IDeviceInspector impl) {
		this.impl = impl;
		super.setType(impl.getType());
		super.setDevicePluginCategory("g-plugin-temperature");
	}

	@Override
	public void init() {
		if (impl != null) {
			impl.init();
		}
	}

	@Override
	public void autoMonitor() {
		if (impl != null) {
			impl.autoMonitor();
		}
	}

	@Override
	public boolean isAutoMonitor() {
		if (impl != null) {
			return impl.isAutoMonitor();
		}
		return false;
	}

	@Override
	public void cancelMonitor() {
		if (impl != null) {
			impl.cancelMonitor();
		}
	}

	@Override
	public void searchDevice() {
		if (impl != null) {
			impl.searchDevice();
		}
	}

	@Override
	public void cancelSearching() {
		if (impl != null) {
			impl.cancelSearching();
		}
	}

	/**
	 * Unlike the calls above, these three do not check impl, so setDevicePluginImpl must have run
	 * first; the state and the state listener live on impl, not in this proxy's own fields.
	 */
	@Override
	public int getState() {
		return impl.getState();
	}

	@Override
	public void setOnStateListener(OnStateListener listener) {
		impl.setOnStateListener(listener);
	}

	@Override
	public void uninit() {
		impl.uninit();
	}
}
