/*
 * Plugin listener whose results are lists of lipid records, plus a read-failure callback.
 */
package com.garvarel.device.plugin.bloodlipids;

import com.garvarel.device.plugin.IDevicePluginImplListener;

import java.util.List;

public interface OnBloodLipidsListener extends IDevicePluginImplListener<List<IDevBloodLipidsData>>{
	
	void onReadFailed();

}
