/*
 * Connection controller for Android that moves each connection callback onto the thread that
 * created it. The constructor registers one private proxy handler with the base controller, and
 * the overridden add and remove methods put caller handlers on the proxy's own list instead. When
 * the base controller reports an event, the proxy wraps it in a Message and posts it to an Android
 * Handler. That Handler's handleMessage later fans the event out to each listed handler.
 */
package com.garvarel.medical.arch.android;

import android.os.Handler;
import android.os.Message;

import com.garvarel.medical.protocl.ConnectionController;

import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.List;

public class AndroidConnectionController extends ConnectionController{
		
	private AndroidConnectionHandler hProxy = new AndroidConnectionHandler();
	
	public AndroidConnectionController(SocketAddress endPoint, Socket socket) {
		super(endPoint, socket);
		// The superclass method is called on purpose: the override below would only put the proxy
		// into its own list, and no event would reach anyone.
		super.addHanlder(hProxy);
	}
	
	@Override
	public void addHanlder(ConnectionHandler handler) {
		hProxy.addImplHandler(handler);
	}

	@Override
	public void removeHandler(ConnectionHandler handler) {
		hProxy.removeImplHandler(handler);
	}

	private class AndroidConnectionHandler implements ConnectionHandler<Object>{
	
		private final static int MSG_ON_CONNECTED = 1;
		private final static int MSG_ON_DISCONNECTED = 2;
		private final static int MSG_ON_ERROR = 3;
		private final static int MSG_ON_RECEIVED = 4;
		
		private List<ConnectionHandler> hImpls = new ArrayList<ConnectionHandler>();
		
		/**
		 * Built without a Looper argument, so it binds to the Looper of the thread constructing
		 * the controller; that thread must have one, or construction throws.
		 */
		private Handler thdHandler = new Handler(){

			
			@Override
			public void handleMessage(Message msg) {
				// The list is read when the message is handled, not when it is posted, so a
				// handler added in between still gets the event.
				switch(msg.what){
				case MSG_ON_CONNECTED:
					for(int i=0; i<hImpls.size(); i++){
						hImpls.get(i).onConnected();
					}
					break;
				case MSG_ON_DISCONNECTED:
					for(int i=0; i<hImpls.size(); i++){
						hImpls.get(i).onDisconnected();
					}
					break;
				case MSG_ON_ERROR:
					for(int i=0; i<hImpls.size(); i++){
						hImpls.get(i).onError(msg.arg1);
					}
					break;
				case MSG_ON_RECEIVED:
					for(int i=0; i<hImpls.size(); i++){
						hImpls.get(i).onReceived(msg.obj);
					}
					break;
				}
				super.handleMessage(msg);
			}
		};
		
		public void addImplHandler(ConnectionHandler handler){
			hImpls.add(handler);
		}
		
		public void removeImplHandler(ConnectionHandler handler){
			hImpls.remove(handler);
		}
		
		@Override
		public void onConnected() {
			Message msg = Message.obtain();
			msg.what = MSG_ON_CONNECTED;
			thdHandler.sendMessage(msg);
		}

		@Override
		public void onDisconnected() {
			Message msg = Message.obtain();
			msg.what = MSG_ON_DISCONNECTED;
			thdHandler.sendMessage(msg);
		}

		@Override
		public void onError(int errCode) {
			Message msg = Message.obtain();
			msg.what = MSG_ON_ERROR;
			msg.arg1 = errCode;
			thdHandler.sendMessage(msg);
		}

		@Override
		public void onReceived(Object data) {
			Message msg = Message.obtain();
			msg.what = MSG_ON_RECEIVED;
			msg.obj = data;
			thdHandler.sendMessage(msg);
		}
	}
}
