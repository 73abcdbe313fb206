/*
 * Listener that receives biochemistry results as a list of IBiochemistryData, plus an extra
 * callback for when a read fails.
 */
package com.garvarel.device.plugin.biochemistry;

import com.garvarel.device.plugin.IDevicePluginImplListener;
import com.garvarel.yd.service.core.data.IBiochemistryData;

import java.util.List;

public interface OnBiochemistryListener extends IDevicePluginImplListener<List<IBiochemistryData>> {

    /**
     * 读取失败时回调
     */
    void onReadFailed();
}
