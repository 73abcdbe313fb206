/*
 * State snapshot for the NIBP module: a pressure reading with its own validity flag, and an error
 * code. The state constants and the error constants overlap, since both start at 0, so a value
 * only has meaning together with the getter it came from.
 */
package com.garvarel.medical.nibp;

import com.garvarel.medical.IMedicalState;

public interface INibpState extends IMedicalState {
    // state
    byte NIBP_STATE_IDEL = 0;
    byte NIBP_STATE_RUNNING = 1;
    // error
    byte NIBP_ERR_NONE = 0;
    byte NIBP_ERR_LOOSE = 1;
    byte NIBP_ERR_LEAK = 2;
    byte NIBP_ERR_PRESS = 3;
    byte NIBP_ERR_LESSSIGNAL = 4;
    byte NIBP_ERR_OVERVALUE = 5;
    byte NIBP_ERR_HYPERKINESIA = 6;
    byte NIBP_ERR_OVERPRESS = 7;
    byte NIBP_ERR_MORESIGNAL = 8;
    byte NIBP_ERR_CHECKLEAK = 9;
    byte NIBP_ERR_SYSTEM = 10;
    byte NIBP_ERR_TIMEOUT = 11;
    byte NIBP_ERR_CUFFTYPE = 12;
    byte NIBP_ERR_CHECK_SELF = 13;

    short getCurrentPress();

    boolean isCurrentPressValid();

    byte getError();
}
