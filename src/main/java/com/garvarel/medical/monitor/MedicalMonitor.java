/*
 * Facade that takes every module from a builder. Each getter asks the builder on every call. init
 * and uninit walk the builder's full module list and call the same lifecycle method on each
 * module, in list order.
 */
package com.garvarel.medical.monitor;

import com.garvarel.medical.IMedical;
import com.garvarel.medical.ecg.IEcg;
import com.garvarel.medical.nibp.INibp;
import com.garvarel.medical.protocl.GTunnel;
import com.garvarel.medical.spo2.ISpo2;

public class MedicalMonitor implements IMedicalMonitor {
    private IMedicalMonitorBuilder aBuilder;

    /**
     * Stays null until setOnInstallTunnelFaildHandler is called.
     */
    private OnInstallTunnelFaildHandler tHandler;

    public MedicalMonitor(IMedicalMonitorBuilder aBuilder) {
        this.aBuilder = aBuilder;
    }

    @Override
    public ISpo2 getSpo2() {
        return aBuilder.getSpo2();
    }

    @Override
    public INibp getNibp() {
        return aBuilder.getNibp();
    }

    @Override
    public IEcg getEcg() {
        return aBuilder.getEcg();
    }

    @Override
    public void init() {
        // The list is fetched on each call, so a module missing from it at this moment is not
        // initialised, and an empty list does nothing.
        for (IMedical m : aBuilder.getAllMedical())
            m.init();
    }

    @Override
    public void uninit() {
        for (IMedical m : aBuilder.getAllMedical()) {
            m.uninit();
        }
    }


    @Override
    public void setOnInstallTunnelFaildHandler(OnInstallTunnelFaildHandler tHandler) {
        this.tHandler = tHandler;
    }

    @Override
    public void installTunnel(GTunnel tunnel) {
    }
}
