/*
 * Wraps an IIDCardDevice. The proxy base receives it for the general plugin calls, and the two
 * card calls are forwarded here. A null impl turns both card calls into no-ops.
 */
package com.garvarel.device.plugin.idcard;

import com.garvarel.device.plugin.DevicePluginProxy;

public class IDCardDevice extends DevicePluginProxy implements IIDCardDevice {

    private IIDCardDevice mImpl;

    public IDCardDevice(IIDCardDevice impl) {
        super(impl);
        mImpl = impl;
    }

    public void readCard() {
        if(mImpl != null) {
            mImpl.readCard();
        }
    }

    public void setOnIDCardListener(OnIDCardListener l) {
        if(mImpl != null) {
            mImpl.setOnIDCardListener(l);
        }
    }
}
