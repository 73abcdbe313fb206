/*
 * Temperature device that asks for readings with a read command and filters replies through an
 * internal listener before the caller sees them.
 */
package com.garvarel.device.plugin.temp;

import com.garvarel.device.plugin.DevicePluginBaseImpl;

public class CemDt8806Device extends TempDevice {
	
	private DevicePluginBaseImpl mImpl;
	private OnTempListener mObListener;

	public CemDt8806Device(DevicePluginBaseImpl impl) {
		super(impl);
		mImpl = impl;
		// proxyListener is already set here, because field initializers run before the constructor
		// body.
		if (mImpl != null) mImpl.addDevicePluginImplListener(proxyListener);
	}
	
	@Override
	public void setOnTempListener(OnTempListener listener){
		mObListener = listener;
	}
	
	@Override
	public void readTemp(){
		mImpl.sendMessage(new CemDt8806HCommand(CemDt8806HCommand.CMD_READ_DATA));
	}
	
	private OnTempListener proxyListener = new OnTempListener() {
		
		@Override
		public void onReceived(ITempData obj) {
			// -200 marks a frame that failed its check; request a new reading
			if (obj.getTemperature() == -200){
				mImpl.sendMessage(new CemDt8806HCommand(CemDt8806HCommand.CMD_READ_DATA));
			} else {
				// Other readings, including the -100 marker, go to the caller's listener.
				if (mObListener != null) mObListener.onReceived(obj);
			}
		}
	};

}
