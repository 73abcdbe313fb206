package com.caltania.bluetooth.le;

/**
 * 血压计连接状态回调，state 为 BTMeasure.STATE_NONE / STATE_CONNECTING / STATE_CONNECTED。
 */
public interface IDeviceConnectStateCallBack {
    void onConnectStateChange(int state);
}
