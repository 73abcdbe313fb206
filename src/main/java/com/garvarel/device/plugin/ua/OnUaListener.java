/*
 * Receives each batch of readings as a list, plus a callback when reading fails.
 */
package com.garvarel.device.plugin.ua;

import com.garvarel.device.plugin.IDevicePluginImplListener;

import java.util.List;

public interface OnUaListener extends IDevicePluginImplListener<List<IUaData>> {
	public void onReadFailed();
}
