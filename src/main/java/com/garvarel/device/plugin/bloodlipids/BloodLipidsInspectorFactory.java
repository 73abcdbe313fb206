/*
 * Builds the blood lipid inspector, always backed by the CCM-111 USB inspector for the given
 * Android context.
 */
package com.garvarel.device.plugin.bloodlipids;

import android.content.Context;

import com.garvarel.device.plugin.bloodlipids.ak.AkCcm111Inspector;

/**
 * 
 * <p>Description: BloodLipidsDeviceInspector的构造工厂</p>
 */
public class BloodLipidsInspectorFactory {

    public static BloodLipidsDeviceInspector createInspector(Context context) {
            return new BloodLipidsDeviceInspector(new AkCcm111Inspector(context));
    }
    
    /**
     * Returns true with no device or platform check.
     */
    public static boolean isSupported() {
    	return true;
    }
}
