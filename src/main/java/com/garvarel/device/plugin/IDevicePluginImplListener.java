/*
 * Receives each message that DevicePluginBaseImpl.onReceiveData hands out.
 */
package com.garvarel.device.plugin;

public interface IDevicePluginImplListener<D> {
	void onReceived(D data);
}
