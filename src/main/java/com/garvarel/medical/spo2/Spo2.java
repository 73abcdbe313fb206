/*
 * Pulse oximeter that gets its implementation from the factory and passes it to AbsBaseMedical.
 */
package com.garvarel.medical.spo2;

import com.garvarel.medical.AbsBaseMedical;
import com.garvarel.medical.impl.IMedicalImplFactory;

/**
 * 血氧仪
 */
public class Spo2 extends AbsBaseMedical implements ISpo2 {
    public Spo2(IMedicalImplFactory factory) {
        super(factory.createSpo2Impl());
    }

    @Override
    public void setListener(OnSpo2Listener listener) {
        // Accepts only OnSpo2Listener before forwarding to the base class.
        super.setListener(listener);
    }
}
