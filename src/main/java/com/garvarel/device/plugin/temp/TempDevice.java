/*
 * Base temperature device over a plugin implementation. Listeners are registered on the
 * implementation, and readTemp does nothing, so subclasses must supply it.
 */
package com.garvarel.device.plugin.temp;

import com.garvarel.device.plugin.DevicePluginBaseImpl;
import com.garvarel.device.plugin.DevicePluginProxy;

public class TempDevice extends DevicePluginProxy {
	
	private DevicePluginBaseImpl mImpl;

	public TempDevice(DevicePluginBaseImpl impl) {
		super(impl);
		mImpl = impl;
	}

	/**
	 * Each call adds one more listener without removing earlier ones, and nothing is registered
	 * when the implementation is null.
	 */
	public void setOnTempListener(OnTempListener mListener){
		if (mImpl != null) mImpl.addDevicePluginImplListener(mListener);
	}
	
	public void readTemp(){
		
	}


}
