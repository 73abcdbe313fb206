/*
 * Proxy that forwards urine calls to the wrapped device. The base proxy gets the same object, and
 * a null one turns both calls into no-ops.
 */
package com.garvarel.device.plugin.urine;

import com.garvarel.device.plugin.DevicePluginProxy;

public class UrineDevice extends DevicePluginProxy implements IUrineDevice {
	
	private IUrineDevice mImpl;

	public UrineDevice(IUrineDevice impl) {
		super(impl);
		mImpl = impl;
	}

	@Override
	public void setOnUrineListener(OnUrineListener listener) {
		if(mImpl != null){
			mImpl.setOnUrineListener(listener);
		}
	}

	@Override
	public void read() {
		if(mImpl != null){
			mImpl.read();
		}
		
	}

}
