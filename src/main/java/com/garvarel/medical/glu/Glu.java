/*
 * Blood-glucose front end. Each call casts the impl from factory.createGluImpl() to IGluImpl and
 * forwards to it.
 */
package com.garvarel.medical.glu;

import com.garvarel.medical.AbsBaseMedical;
import com.garvarel.medical.impl.IGluImpl;
import com.garvarel.medical.impl.IMedicalImplFactory;

/**
 * 血糖仪
 */
public class Glu extends AbsBaseMedical implements IGlu {

    /**
     * 构建
     * 
     * @param factory
     *            Glu封装实现类的工厂对象
     */
    public Glu(IMedicalImplFactory factory) {
        super(factory.createGluImpl());
    }

    @Override
    public void setCheckNumber(byte checkNumber) {
        ((IGluImpl) getImpl()).setCheckNumber(checkNumber);
    }

    /**
     * Returns nothing; the listener type declares onCurrentCheckNumber to carry the value.
     */
    @Override
    public void getCheckNumber() {
        ((IGluImpl) getImpl()).getCheckNumber();
    }

    /**
     * Resolves to IGluImpl.setListener(ExtendListenerImpl), which is more specific than
     * IMedicalImpl.setListener(IMedicalListener).
     */
    @Override
    public void setListener(IGlu.OnGluListener listener) {
        ((IGluImpl)getImpl()).setListener(listener);
    }

}
