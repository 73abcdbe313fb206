/*
 * NIBP module whose implementation comes from the factory. setListener defers to the base class,
 * and setMode forwards to the implementation cast to INibpImpl.
 */
package com.garvarel.medical.nibp;

import com.garvarel.medical.AbsBaseMedical;
import com.garvarel.medical.impl.IMedicalImplFactory;
import com.garvarel.medical.impl.INibpImpl;

public class Nibp extends AbsBaseMedical implements INibp {
    public Nibp(IMedicalImplFactory factory) {
        super(factory.createNibpImpl());
    }

    @Override
    public void setListener(OnNibpListener listener) {
        super.setListener(listener);
    }

    @Override
    public void setMode(int mode) {
        ((INibpImpl) getImpl()).setMode(mode);
    }
}
