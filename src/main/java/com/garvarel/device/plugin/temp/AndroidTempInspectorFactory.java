/*
 * isSupported checks Bluetooth availability through the DT-806 inspector, yet createTempPlugin
 * always wraps the USB DT-8806H inspector.
 */
package com.garvarel.device.plugin.temp;

import android.content.Context;

public class AndroidTempInspectorFactory {
	public static boolean isSupported(){
		return AndroidTempCEMDT806.isValid();
	}
	public static TempDeviceInspector createTempPlugin(Context ctx){
		return new TempDeviceInspector(new AndroidCemDt8806UsbInspector(ctx));
	}
}
