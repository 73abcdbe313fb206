/*
 * Connects the base plugin state machine to a ConnectionController from an IConnectionHelper. open
 * and close set OPENNING or CLOSING and start the controller, and its handler sets OPENED on
 * connect, sets IDLE on disconnect and forwards received messages to onReceiveData. Unlike
 * DevPluginCommonStreamImpl, there is no onOpened hook.
 */
package com.garvarel.device.plugin;

import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IConnectionHelper;

import java.io.IOException;

public class UsbPluginStreamImpl extends DevicePluginBaseImpl {
	private ConnectionController conn;
	private ConnectionController.ConnectionHandler<?> connHandler = new ConnectionController.ConnectionHandler<Object>() {
		
		@Override
		public void onConnected() {
			setState(DEVICE_PLUIN_STATE_OPENED);
			
		}

		@Override
		public void onDisconnected() {
			// close stops at CLOSING; IDLE, and with it onDeviceClosed, comes only when the
			// controller reports a disconnect.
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
	
	
	public UsbPluginStreamImpl(IConnectionHelper conn){
		if(conn != null){
			this.conn = conn.createConnectionController();
			this.conn.addHanlder(connHandler);
		}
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
		// No setup is needed, so init steps straight to INITED.
		setState(DEVICE_PLUIN_STATE_INITING);
		setState(DEVICE_PLUIN_STATE_INITED);
	}

	@Override
	public void uninit() {
		setState(DEVICE_PLUIN_STATE_UNINITING);
		setState(DEVICE_PLUIN_STATE_UNINITED);
	}

	@Override
	public void sendMessage(Object data) {
		if(conn != null)
			try {
				conn.sendMessage(data);
			} catch (IOException e) {
				e.printStackTrace();
			}
	}
}
