/*
 * NIBP module contract that adds a typed listener and a mode setter, with three mode constants
 * defined for setMode.
 */
package com.garvarel.medical.nibp;

import com.garvarel.medical.IMedical;
import com.garvarel.medical.IMedicalListener;

public interface INibp extends IMedical {
    int NIBP_MODE_ADU = 0;
    int NIBP_MODE_PED = 1;
    int NIBP_MODE_NEO = 2;

    void setListener(OnNibpListener listener);

    void setMode(int mode);

    public static abstract class OnNibpListener extends IMedicalListener<INibpData, INibpState> {

    }
}
