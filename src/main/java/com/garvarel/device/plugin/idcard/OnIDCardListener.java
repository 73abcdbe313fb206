/*
 * Receives read results as IIDCardPersonInfo through the inherited plugin callback, plus a
 * separate call for failed reads.
 */
package com.garvarel.device.plugin.idcard;

import com.garvarel.device.plugin.IDevicePluginImplListener;

public interface OnIDCardListener extends IDevicePluginImplListener<IIDCardPersonInfo> {
    void onReadFailed();
}
