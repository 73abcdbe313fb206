/*
 * Forwards each IDevicePlugin call to a wrapped plugin, which subclasses can reach through
 * getImpl. With a null impl the lifecycle calls do nothing, getDeviceInfo returns null, getState
 * returns DEVICE_PLUIN_STATE_UNKNOWN and equals returns false.
 */
package com.garvarel.device.plugin;

public class DevicePluginProxy implements IDevicePlugin {
	private IDevicePlugin impl;
	
	public DevicePluginProxy(IDevicePlugin impl){
		this.impl = impl;
	}
	
	@Override
	public void init() {
		if(impl != null)
			impl.init();
	}

	@Override
	public void uninit() {
		if(impl != null)
			impl.uninit();
	}

	@Override
	public IDeviceInfo getDeviceInfo() {
		if(impl != null)
			return impl.getDeviceInfo();
		return null;
	}

	@Override
	public void open() {
		if(impl != null)
			impl.open();
	}

	@Override
	public void close() {
		if(impl != null)
			impl.close();
	}

	@Override
	public int getState() {
		if(impl != null)
			return impl.getState();
		return DEVICE_PLUIN_STATE_UNKNOWN;
	}

	@Override
	public void setOnDevicePluginStateListener(OnDevicePluginStateListener listener) {
		if(impl != null)
			impl.setOnDevicePluginStateListener(listener);
	}

	protected IDevicePlugin getImpl(){
		return impl;
	}

	/**
	 * The wrapped plugin decides, using its own device info against dev.
	 */
	@Override
	public boolean equals(IDevicePlugin dev) {
		if(impl == null)
			return false;
		return impl.equals(dev);
	}
}
