/*
 * Presents a wrapped InspectorImpl as an AbsBaseDeviceInspector. Lifecycle, search and monitor
 * calls are forwarded to the impl, and the impl's discover, monitor and remove events come back
 * through mImplListener into this object's own discoverDevice, monitorDevice and removeDevice. The
 * type is copied from the impl when it is set, so setDevicePluginImpl must run before the bridge
 * is used.
 */
package com.garvarel.device.plugin.inspector.bridge;

import com.garvarel.device.plugin.inspector.AbsBaseDeviceInspector;
import com.garvarel.device.plugin.inspector.IDeviceInspector;
import com.garvarel.device.plugin.inspector.OnDiscoveryListener;

public class DeviceInspectorBridge<D> extends AbsBaseDeviceInspector<D> {

	private InspectorImpl<D> impl;
	
	public DeviceInspectorBridge(){
		
	}
	
	public DeviceInspectorBridge(InspectorImpl<D> impl){
		setDevicePluginImpl(impl);
	}
	
	/**
	 * Replaces the impl's discovery listener with mImplListener. That field is initialised before
	 * any constructor body runs, so it is not null when the one-argument constructor calls this
	 * method.
	 */
	protected void setDevicePluginImpl(InspectorImpl<D> impl){
		this.impl = impl;
		impl.setOnDiscoveryListenerImpl(mImplListener);
		super.setType(impl.getType());
		super.setDevicePluginCategory("g-plugin-temperature");
	}
	
	private OnDiscoveryListener<D> mImplListener = new OnDiscoveryListener<D>() {
		
		@Override
		public void onDiscoverDevice(D device) {
			DeviceInspectorBridge.this.discoverDevice(device);
		}

		@Override
		public void onMonitorDevice(D device) {
			DeviceInspectorBridge.this.monitorDevice(device);
		}
		
		@Override
		public void onRemovedDevice(D device) {
			DeviceInspectorBridge.this.removeDevice(device);
		}
	};

	@Override
	public void init() {
		if (impl != null) impl.init();
	}

	@Override
	public void autoMonitor() {
		if (impl != null) impl.autoMonitor();
	}

	@Override
	public boolean isAutoMonitor() {
		// With no impl set, this reports false, and the other null-checked calls do nothing.
		if (impl != null) return impl.isAutoMonitor();
		return false;
	}

	@Override
	public void cancelMonitor() {
		if (impl != null) impl.cancelMonitor();
	}

	@Override
	public void searchDevice() {
		if (impl != null) impl.searchDevice();
	}
	
	public boolean searchCache() {
		if (impl != null) return impl.searchCache();
		return false;
	}
	
	@Override
	public void cancelSearching() {
		if (impl != null) impl.cancelSearching();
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
