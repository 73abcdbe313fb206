/*
 * Device plugin contract that adds one method, for registering the listener that receives
 * biochemistry data.
 */
package com.garvarel.device.plugin.biochemistry;

import com.garvarel.device.plugin.IDevicePlugin;

public interface IBiochemistryDevice extends IDevicePlugin {

    /**
     * 对象监听
     *
     * @param onBiochemistryListener 生化数据监听
     */
    void setOnBiochemistryListener(OnBiochemistryListener onBiochemistryListener);

}
