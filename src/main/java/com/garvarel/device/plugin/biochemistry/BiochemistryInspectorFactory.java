/*
 * Builds a biochemistry inspector whose implementation is always a CelercareM1Inspector for the
 * given context; isSupported returns true unconditionally.
 */
package com.garvarel.device.plugin.biochemistry;

import android.content.Context;

import com.garvarel.device.plugin.biochemistry.mnchip.CelercareM1Inspector;

public class BiochemistryInspectorFactory {

    public static BiochemistryDeviceInspector createInspector(Context context) {

        return new BiochemistryDeviceInspector(new CelercareM1Inspector(context));
    }


    public static boolean isSupported() {
        return true;
    }
}
