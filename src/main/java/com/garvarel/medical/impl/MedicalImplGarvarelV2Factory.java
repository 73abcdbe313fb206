/*
 * Builds device implementations for one connection helper. SpO2, NIBP, glucose and ketone
 * implementations all receive the same helper, while the ECG implementation comes from the hq
 * package and is built without it.
 */
package com.garvarel.medical.impl;

import com.garvarel.medical.impl.jni.hq.HqEcgImpl;
import com.garvarel.medical.protocl.IConnectionHelper;
import com.garvarel.medical.protocol.v2.GarvarelV2GluImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2KetImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Impl;

public class MedicalImplGarvarelV2Factory implements IMedicalImplFactory {

    /**
     * Shared by every helper-based implementation. Each create call makes a new object, so
     * repeated calls give separate implementations over this one helper.
     */
    private IConnectionHelper helper;

    public MedicalImplGarvarelV2Factory(IConnectionHelper helper) {
        this.helper = helper;
    }

    @Override
    public ISpo2Impl createSpo2Impl() {
        return new GarvarelV2Spo2Impl(helper);
    }

    @Override
    public INibpImpl createNibpImpl() {
        return new GarvarelV2NibpImpl(helper);
    }

    @Override
    public IGluImpl createGluImpl() {
        return new GarvarelV2GluImpl(helper);
    }

    @Override
    public IKetImpl createKetImpl() {
        return new GarvarelV2KetImpl(helper);
    }

    @Override
    public IEcgImpl createEcgImpl() {
        // Ignores helper; each call returns a new HqEcgImpl.
        return new HqEcgImpl();
    }
}
