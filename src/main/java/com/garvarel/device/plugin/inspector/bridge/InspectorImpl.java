/*
 * Base for the concrete inspectors that bridges and proxies wrap; it makes the discovery-listener
 * setter public and defaults searchCache to false.
 */
package com.garvarel.device.plugin.inspector.bridge;

import com.garvarel.device.plugin.inspector.AbsBaseDeviceInspector;
import com.garvarel.device.plugin.inspector.OnDiscoveryListener;

public abstract class InspectorImpl<D> extends AbsBaseDeviceInspector<D> {

	public void setOnDiscoveryListenerImpl(OnDiscoveryListener<D> listener){
		setOnDiscoveryListener(listener);
	}
	
	/**
	 * 是否启用本地搜索缓存
	 */
	public boolean searchCache(){
		return false;
	}
}
