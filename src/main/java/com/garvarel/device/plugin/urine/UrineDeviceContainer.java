/*
 * Container typed for UrineDevice proxies, adding nothing to DeviceContainer.
 */
package com.garvarel.device.plugin.urine;

import com.garvarel.device.plugin.DeviceContainer;

public class UrineDeviceContainer extends DeviceContainer<UrineDevice> {
	

}
