/*
 * Device plugin contract that adds a call to start a card read and a listener for its results.
 */
package com.garvarel.device.plugin.idcard;

import com.garvarel.device.plugin.IDevicePlugin;

public interface IIDCardDevice extends IDevicePlugin {

    void readCard();

    void setOnIDCardListener(OnIDCardListener l);

}
