/*
 * Wraps a child inspector whose devices are of type DOWN and makes itself that child's discovery
 * listener. The child's events then arrive at the three handlers here, which do nothing unless a
 * subclass overrides them; lifecycle calls go through InspectorImplProxy.
 */
package com.garvarel.device.plugin.inspector.bridge;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;

public abstract class InspectorImplAdapter<UP, DOWN> extends InspectorImplProxy<UP> implements OnDiscoveryListener<DOWN> {

	public InspectorImplAdapter(){
	}
	
	public InspectorImplAdapter(InspectorImpl<DOWN> down){
		setDevicePluginImpl(down);
		down.setOnDiscoveryListenerImpl(this);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	protected void setDevicePluginImpl(InspectorImpl impl) {
		super.setDevicePluginImpl(impl);
		impl.setOnDiscoveryListenerImpl(this);
	}
	
	@Override
	public void onDiscoverDevice(DOWN device) {}

	@Override
	public void onMonitorDevice(DOWN device){}
	
	@Override
	public void onRemovedDevice(DOWN device){}
}
