/*
 * Plugin listener whose results are lists of card data, plus a callback for failed reads.
 */
package com.garvarel.device.plugin.smartcard;

import com.garvarel.device.plugin.IDevicePluginImplListener;

import java.util.List;

public interface OnSmartCardListener extends IDevicePluginImplListener<List<ISmartCardData>>{

	public void onReadFailed();
}
