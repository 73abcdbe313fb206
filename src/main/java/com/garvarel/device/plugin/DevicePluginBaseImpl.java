/*
 * Base for device plugins that holds the current state, the device info, one state listener and a
 * list of data listeners. Subclasses call setState from their lifecycle methods and I/O callbacks,
 * which publishes each change to the state listener. They call onReceiveData to hand each incoming
 * message to the data listeners in the order they were added.
 */
package com.garvarel.device.plugin;

import java.util.ArrayList;
import java.util.List;

public abstract class DevicePluginBaseImpl implements IDevicePlugin {
	private int state;
	private IDeviceInfo info;
	private OnDevicePluginStateListener listener;
	private List<IDevicePluginImplListener<Object>> dListeners;
	
	public DevicePluginBaseImpl(){
		state = DEVICE_PLUIN_STATE_IDLE;
	}
	
	@Override
	public int getState(){
		return state;
	}
	
	public void setState(int state){
		// Setting the current state again is ignored, so no callback repeats.
		if(this.state != state){
			int old = this.state;
			this.state = state;
			if(listener != null){
				listener.onStateChanged(old, this.state);
				
				// IDLE and CLOSED both report onDeviceClosed. For instance, 4 to 0 calls
				// onStateChanged(4, 0) and then onDeviceClosed, while transitional states get only
				// onStateChanged.
				switch(this.state){
				case DEVICE_PLUIN_STATE_IDLE:
					listener.onDeviceClosed();
					break;
				case DEVICE_PLUIN_STATE_INITED:
					listener.onDeviceInited();
					break;
				case DEVICE_PLUIN_STATE_OPENED:
					listener.onDeviceOpened();
					break;
				case DEVICE_PLUIN_STATE_UNINITED:
					listener.onDeviceUninited();
					break;
				case DEVICE_PLUIN_STATE_CLOSED:
					listener.onDeviceClosed();
					break;
				}
			}
		}
	}

	protected void onReceiveData(Object msg){
		if(dListeners == null)
			return;
		for(int i = 0; i < dListeners.size(); ++i)
			dListeners.get(i).onReceived(msg);
	}
	
	@SuppressWarnings("unchecked")
	public void addDevicePluginImplListener(IDevicePluginImplListener listener){
		if(dListeners == null)
			dListeners = new ArrayList<IDevicePluginImplListener<Object>>();
		dListeners.add((IDevicePluginImplListener<Object>) listener);
	}
	
	public List<IDevicePluginImplListener<Object>> getDevicePluginImplListeners(){
		return dListeners;
	}
	
	@Override
	public void setOnDevicePluginStateListener(OnDevicePluginStateListener listener){
		this.listener = listener;
	}
	
	protected OnDevicePluginStateListener getOnDevicePluginStateListener(){
		return listener;
	}
	
	@Override
	public IDeviceInfo getDeviceInfo(){
		return info;
	}
	
	public void setDeviceInfo(IDeviceInfo info){
		this.info = info;
	}
	
	/**
	 * This overloads rather than overrides Object.equals, so collections ignore it; a missing info
	 * or UUID on either side gives false.
	 */
	@Override
	public boolean equals(IDevicePlugin dev){
		if(dev == null)
			return false;
		if(getDeviceInfo() == null || getDeviceInfo().getUUID() == null || dev.getDeviceInfo() == null)
			return false;
		return getDeviceInfo().getUUID().equals(dev.getDeviceInfo().getUUID());
	}
	
	public abstract void sendMessage(Object data);
}
