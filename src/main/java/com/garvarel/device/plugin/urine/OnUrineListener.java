/*
 * Plugin listener whose results are typed as IUrineNormalData.
 */
package com.garvarel.device.plugin.urine;

import com.garvarel.device.plugin.IDevicePluginImplListener;

public interface OnUrineListener extends IDevicePluginImplListener<IUrineNormalData>{

}
