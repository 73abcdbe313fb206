package com.garvarel.device.plugin.temp;

import com.garvarel.device.plugin.IDevicePluginImplListener;

/**
 * Listener type for ITempData values delivered by a device plugin implementation.
 */
public interface OnTempListener extends IDevicePluginImplListener<ITempData>{

}
