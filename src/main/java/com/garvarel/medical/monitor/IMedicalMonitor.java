package com.garvarel.medical.monitor;

import com.garvarel.medical.ecg.IEcg;
import com.garvarel.medical.nibp.INibp;
import com.garvarel.medical.protocl.GTunnel;
import com.garvarel.medical.spo2.ISpo2;

public interface IMedicalMonitor {
    /**
     * 获取血氧接口类。
     *
     * @return use to do operations about spo2
     */
    ISpo2 getSpo2();

    /**
     * 获取无创接口类
     *
     * @return use to do operations about nibp
     */
    INibp getNibp();

    /**
     * 获取心电接口类
     *
     * @return use to do operations about ecg
     */
    IEcg getEcg();

    void init();

    void uninit();

    void setOnInstallTunnelFaildHandler(OnInstallTunnelFaildHandler tHandler);

    /**
     * Callback for failed tunnel installs. The int passed to onFailed is one of the
     * REMOTE_HELP_CLIENT_TUNNEL_* constants below, naming which source failed.
     */
    interface OnInstallTunnelFaildHandler {
        int REMOTE_HELP_CLIENT_TUNNEL_SPO2 = 0;
        int REMOTE_HELP_CLIENT_TUNNEL_NIBP = 1;
        int REMOTE_HELP_CLIENT_TUNNEL_GLU = 2;
        int REMOTE_HELP_CLIENT_TUNNEL_KET = 3;
        int REMOTE_HELP_CLIENT_TUNNEL_ECG = 4;

        void onFailed(int source);
    }

    void installTunnel(GTunnel tunnel);
}
