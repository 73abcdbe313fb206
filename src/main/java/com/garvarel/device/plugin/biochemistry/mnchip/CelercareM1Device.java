/*
 * Wraps a DevicePluginBaseImpl as a biochemistry device. setOnBiochemistryListener adds the
 * listener to that implementation's listener list, and with a null implementation the listener is
 * dropped.
 */
package com.garvarel.device.plugin.biochemistry.mnchip;

import com.garvarel.device.plugin.DevicePluginBaseImpl;
import com.garvarel.device.plugin.DevicePluginProxy;
import com.garvarel.device.plugin.biochemistry.IBiochemistryDevice;
import com.garvarel.device.plugin.biochemistry.OnBiochemistryListener;

public class CelercareM1Device extends DevicePluginProxy implements IBiochemistryDevice {

	private DevicePluginBaseImpl mImpl;
	public CelercareM1Device(DevicePluginBaseImpl impl) {
		super(impl);
		this.mImpl = impl;
	}

	@Override
	public void setOnBiochemistryListener(OnBiochemistryListener mBioListener) {
		if (mImpl != null) {
			mImpl.addDevicePluginImplListener(mBioListener);
		}
	}


}
