/*
 * Forwards lifecycle, search, monitor and state calls to a wrapped inspector of any device type,
 * and copies its type when it is assigned. Unlike the bridge, it attaches no discovery listener to
 * the wrapped inspector, so subclasses that need its events, such as InspectorImplAdapter,
 * register one themselves.
 */
package com.garvarel.device.plugin.inspector.bridge;

import com.garvarel.device.plugin.inspector.IDeviceInspector;

public class InspectorImplProxy<D> extends InspectorImpl<D> {

	private InspectorImpl<?> impl;

	public InspectorImplProxy() {

	}

	public InspectorImplProxy(InspectorImpl<?> impl) {
		setDevicePluginImpl(impl);
	}

	protected void setDevicePluginImpl(InspectorImpl<?> impl) {
		this.impl = impl;
		super.setType(impl.getType());
		super.setDevicePluginCategory("g-plugin-temperature");
	}

	/**
	 * After the no-argument constructor, with nothing set, the null-checked calls do nothing.
	 */
	@Override
	public void init() {
		if (impl != null)
			impl.init();
	}

	@Override
	public void autoMonitor() {
		if (impl != null)
			impl.autoMonitor();
	}

	@Override
	public boolean isAutoMonitor() {
		if (impl != null)
			return impl.isAutoMonitor();
		return false;
	}

	@Override
	public void cancelMonitor() {
		if (impl != null)
			impl.cancelMonitor();
	}

	@Override
	public void searchDevice() {
		if (impl != null)
			impl.searchDevice();
	}

	@Override
	public void cancelSearching() {
		if (impl != null)
			impl.cancelSearching();
	}

	@Override
	public int getState() {
		return impl.getState();
	}

	@Override
	public void setOnStateListener(IDeviceInspector.OnStateListener listener) {
		impl.setOnStateListener(listener);
	}

	@Override
	public void uninit() {
		impl.uninit();
	}
}
