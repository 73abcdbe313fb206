/*
 * Wraps a plugin implementation as a blood lipid device by proxying to it and routing lipid
 * listeners to it.
 */
package com.garvarel.device.plugin.bloodlipids.ak;

import com.garvarel.device.plugin.DevicePluginBaseImpl;
import com.garvarel.device.plugin.DevicePluginProxy;
import com.garvarel.device.plugin.bloodlipids.IBloodLipidsDevice;
import com.garvarel.device.plugin.bloodlipids.OnBloodLipidsListener;

public class AkCcm111Device extends DevicePluginProxy implements IBloodLipidsDevice  {
	
	private DevicePluginBaseImpl mImpl;

	public AkCcm111Device(DevicePluginBaseImpl impl) {
		super(impl);
		mImpl = impl;
	}
	
	@Override
	public void setOnBloodLipidsListener(
			OnBloodLipidsListener listener) {
		// The listener is registered on the wrapped implementation and is ignored when that
		// implementation is null.
		if(mImpl != null){
			mImpl.addDevicePluginImplListener(listener);
		}
	}

}
