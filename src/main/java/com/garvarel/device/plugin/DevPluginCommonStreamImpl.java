/*
 * Connects the base plugin state machine to a ConnectionController made from an IConnectionHelper.
 * open and close only set OPENNING or CLOSING and start the controller. The handler registered in
 * the constructor later sets OPENED or IDLE and forwards received messages to onReceiveData. With
 * a null helper, open, close and sendMessage do nothing.
 */
package com.garvarel.device.plugin;

import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IConnectionHelper;

import java.io.IOException;

public class DevPluginCommonStreamImpl extends DevicePluginBaseImpl {
	private ConnectionController conn;
	private ConnectionController.ConnectionHandler<?> connHandler = new ConnectionController.ConnectionHandler<Object>() {

		@Override
		public void onConnected() {
			// A subclass whose onOpened returns true must set OPENED itself.
			if(!onOpened())
				setState(DEVICE_PLUIN_STATE_OPENED);
		}

		@Override
		public void onDisconnected() {
			setState(DEVICE_PLUIN_STATE_IDLE);
		}

		@Override
		public void onReceived(Object msg) {
			onReceiveData(msg);
		}

		@Override
		public void onError(int err) {

		}

	};
	
	public DevPluginCommonStreamImpl(IConnectionHelper conn){
		if(conn != null){
			this.conn = conn.createConnectionController();
			this.conn.addHanlder(connHandler);
		}
	}
	
	protected boolean onOpened(){
		return false;
	}
	@Override
	public void open() {
		if(conn != null){
			setState(DEVICE_PLUIN_STATE_OPENNING);
			conn.connect();
		}
	}

	@Override
	public void close() {
		if(conn != null){
			setState(DEVICE_PLUIN_STATE_CLOSING);
			conn.close();
		}
	}

	@Override
	public void init() {
		// No setup is needed, so init passes straight through INITING to INITED to fire the
		// listener callbacks.
		setState(DEVICE_PLUIN_STATE_INITING);
		setState(DEVICE_PLUIN_STATE_INITED);
	}

	@Override
	public void uninit() {
		setState(DEVICE_PLUIN_STATE_UNINITING);
		setState(DEVICE_PLUIN_STATE_UNINITED);
	}

	@Override
	public void sendMessage(Object msg) {
		if(conn != null)
			try {
				conn.sendMessage(msg);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
}
