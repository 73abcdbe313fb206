/*
 * Device plugin that also accepts a listener for blood lipid results.
 */
package com.garvarel.device.plugin.bloodlipids;

import com.garvarel.device.plugin.IDevicePlugin;

public interface IBloodLipidsDevice extends IDevicePlugin {

	public void setOnBloodLipidsListener(OnBloodLipidsListener listener);
	
}
