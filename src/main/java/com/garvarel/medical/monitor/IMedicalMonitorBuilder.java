/*
 * Contract for assembling the monitor's SpO2, NIBP and ECG modules and handing them out one at a
 * time or as a single list.
 */
package com.garvarel.medical.monitor;

import com.garvarel.medical.IMedical;
import com.garvarel.medical.ecg.IEcg;
import com.garvarel.medical.nibp.INibp;
import com.garvarel.medical.spo2.ISpo2;

import java.util.List;

public interface IMedicalMonitorBuilder {
    void build();

    ISpo2 getSpo2();

    INibp getNibp();

    IEcg getEcg();

    List<IMedical> getAllMedical();

    void buildSpo2();

    void buildNibp();

    void buildEcg();
}
