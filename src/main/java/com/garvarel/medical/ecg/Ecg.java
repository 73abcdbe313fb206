/*
 * Adapts the IEcg API onto the IEcgImpl that the factory creates. Every call is forwarded
 * unchanged, except that analysis narrows gender to short, and the one-argument form fills in
 * fixed values.
 */
package com.garvarel.medical.ecg;

import com.garvarel.medical.AbsBaseMedical;
import com.garvarel.medical.impl.IEcgImpl;
import com.garvarel.medical.impl.IMedicalImplFactory;

import java.util.List;

public class Ecg extends AbsBaseMedical implements IEcg {

    /**
     * 构建
     * @param factory Ecg封装实现类的工厂对象，详见 {@link com.garvarel.medical.impl.IMedicalImplFactory}
     */
    public Ecg(IMedicalImplFactory factory) {
        super(factory.createEcgImpl());
    }
    /**
     * Field initialisers run after super() returns, so getImpl() already holds the implementation
     * from factory.createEcgImpl().
     */
    private IEcgImpl eImpl = (IEcgImpl) getImpl();

    @Override
    public boolean setFilter(int n, int p, int h) {
        return eImpl.setFilter(n, p, h);
    }

    @Override
    public void getFilter() {
        eImpl.getFilter();
    }
    @Override
    public void addEcgListener(EcgListener listener) {
        eImpl.addEcgListenerImpl(listener);
    }

    @Override
    public void clearToZero() {
        eImpl.clearToZero();
    }

    @Override
    public void analyseEcg(List<IEcgData> datas) {
        // Fixed arguments: the gender value is 40 and the function is ECG_FUNC_PACE.
        eImpl.analyseEcg(datas, (short)40, ECG_FUNC_PACE);
    }

    @Override
    public void removeEcgListener(EcgListener listener) {
        eImpl.removeEcgListenerImpl(listener);
    }
    @Override
    public void analyseEcg(List<IEcgData> datas, int gender, byte function) {
        // The int gender is narrowed to short, so values outside -32768..32767 wrap around.
        eImpl.analyseEcg(datas, (short)gender, function);
    }
}
