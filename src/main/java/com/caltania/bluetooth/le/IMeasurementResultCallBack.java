/*
 * Callback through which a finished blood pressure result object is delivered.
 */
package com.caltania.bluetooth.le;

import com.caltania.data.BPMeasurementInfo;

/**
 * 血压测量结果回调
 */
public interface IMeasurementResultCallBack {
    void OnDataAvailable(BPMeasurementInfo info);
}
