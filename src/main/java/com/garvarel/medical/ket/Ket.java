/*
 * Forwards each call to the implementation built by the factory, casting it to IKetImpl;
 * getCheckNumber returns nothing to its caller.
 */
package com.garvarel.medical.ket;

import com.garvarel.medical.AbsBaseMedical;
import com.garvarel.medical.impl.IKetImpl;
import com.garvarel.medical.impl.IMedicalImplFactory;

public class Ket extends AbsBaseMedical implements IKet{
    public Ket(IMedicalImplFactory factory){
        // The implementation is fixed at construction, and the casts below rely on createKetImpl
        // returning an IKetImpl.
        super(factory.createKetImpl());
    }

    @Override
    public void setCheckNumber(byte b) {
        ((IKetImpl)getImpl()).setCheckNumber(b);
    }

    @Override
    public void getCheckNumber() {
        ((IKetImpl)getImpl()).getCheckNumber();
    }

    @Override
    public void setListener(OnKetListener e) {
        ((IKetImpl)getImpl()).setListener(e);
    }
}
