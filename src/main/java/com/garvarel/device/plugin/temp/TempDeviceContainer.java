package com.garvarel.device.plugin.temp;

import com.garvarel.device.plugin.DeviceContainer;

/**
 * Device container typed to TempDevice, with no members of its own.
 */
public class TempDeviceContainer extends DeviceContainer<TempDevice> {

}
