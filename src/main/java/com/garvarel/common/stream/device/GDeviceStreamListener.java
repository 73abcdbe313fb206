/*
 * Callback that receives each item a device stream delivers, one per call.
 */
package com.garvarel.common.stream.device;

public interface GDeviceStreamListener<D> {

	public void onReceivedData(D data);
}
