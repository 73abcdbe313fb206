/*
 * Runs one device channel over a ConnectionController: it sends command frames and routes received
 * frames carrying its own id to listener callbacks and overridable hooks. The constructor gets a
 * controller from the helper and registers itself as its handler. After that, open() connects,
 * onConnected() sends a handshake and a prepare command, subclasses send start and stop through
 * sendOutCommand, and close() sends release before closing. A byte state follows progress: 1 after
 * open, 2 after connect, 3 or 5 when start or stop is sent, 4 or 6 when the device echoes it, 7 on
 * close and 0 on disconnect.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.IMedicalListener;
import com.garvarel.medical.impl.IMedicalImpl;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.ConnectionErrorMessage;
import com.garvarel.medical.protocl.GTunnel;
import com.garvarel.medical.protocl.IConnectionHelper;

import java.io.IOException;

public abstract class GarvarelV2MedicalImpl implements ConnectionController.ConnectionHandler<GarvarelV2Frame>,IMedicalImpl{
	private byte id = -1;
	private ConnectionController ctrl;
	private IMedicalListener listener;
	/**
	 * Starts at 0, the same value onDisconnected sets.
	 */
	private byte state = 0;
	/**
	 * Last description frame received for this channel; null until one arrives, then replaced by
	 * each later one.
	 */
	protected GarvarelV2DesFrame des;
	
	/**
	 * Passed to throwError when writing a frame fails with an IOException.
	 */
	public static byte CONNECTION_ERROR = 0x01;
	public static byte TIMEOUT = 0x02;
	public static byte UNKNOWN_ERROR = (byte)0xFF;
	
	
	/**
	 * Writes only on change and fires no callback, so listeners learn of transitions only through
	 * the separate listener calls.
	 */
	protected void setState(byte ns)
	{
		if(state != ns)
		{
			state = ns;
		}
	}
	@Override
	public byte getState()
	{
		return state;
	}
	
	protected void setConnection(ConnectionController conn)
	{
		
	}
	protected GarvarelV2MedicalImpl(byte id,IConnectionHelper conn) {
		this.id = id;
		// With a null helper ctrl stays null, so open and close do nothing and installTunnel
		// returns false.
		if(conn != null)
		{
			ctrl = conn.createConnectionController();
			ctrl.addHanlder(this);
		}
	}
	
	protected void sendOutCommand(GarvarelV2Frame msg)
	{
		// State 3 or 5 is set before the write, so it stays set even when the write then fails.
		try {
			
			// action 3 is a command; command 2 starts, command 3 stops
			if(msg.getFrameID() != 0 &&
					((GarvarelV2MedicalFrame)msg).getActionID() == GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD)
			{
				GarvarelV2CommandFrame cframe = (GarvarelV2CommandFrame)msg;
				if(cframe.getCommandID() == GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_START)
				{
					setState((byte) 3);
				}else if(cframe.getCommandID() == GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_STOP)
				{
					setState((byte) 5);
				}
			}
			ctrl.sendMessage(msg);
		} catch (IOException e) {
			// The IOException is not rethrown; it becomes code 1 for throwError.
			throwError(CONNECTION_ERROR);
		}
	}
	/**
	 * Start and stop echoes are handled here and never reach onReceivedCommand; every other
	 * command id goes to that hook.
	 */
	protected void onReceivedBaseCommand(GarvarelV2CommandFrame msg)
	{
		GarvarelV2CommandFrame cmsg = msg;
		if(cmsg.getCommandID() == GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_START)
		{
			setState((byte) 4);
			if(listener != null)
			{
				listener.onStarted();
			}
		}else if(cmsg.getCommandID() == GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_STOP)
		{
			setState((byte) 6);
			if(listener != null)
			{
				listener.onStopped();
			}
		}else
		{
			onReceivedCommand(msg);
		}
	}
	
	protected void onReceivedCommand(GarvarelV2CommandFrame msg)
	{
	}
	protected void onReceivedOther(GarvarelV2Frame msg)
	{
		
	}
	protected void onReceivedData(GarvarelV2Frame msg)
	{
		throwData(msg);
	}
	
	protected void onReceivedState(GarvarelV2Frame msg)
	{
		throwState(msg);
	}
	protected void onReceivedDes(GarvarelV2Frame msg)
	{
		// The cast expects frames with the description action id to arrive as GarvarelV2DesFrame.
		des = (GarvarelV2DesFrame)msg;
	}
	
	@Override
	public void onReceived(GarvarelV2Frame obj) {
		// Frames whose id differs from this channel's id are ignored before any cast or dispatch.
		if(obj.getFrameID() != id) return;
		GarvarelV2MedicalFrame msg = (GarvarelV2MedicalFrame)obj;
		// action ids: 3 command, 1 data, 2 state, 0 description
		if(msg.getActionID() == GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD)
		{
			onReceivedBaseCommand((GarvarelV2CommandFrame)obj);
		}else if(msg.getActionID() == GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_DATA)
		{
			onReceivedData(obj);
		}else if(msg.getActionID() == GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_STATE)
		{
			onReceivedState(obj);
		}else if(msg.getActionID() == GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_DES)
		{
			onReceivedDes(obj);
		}else
		{
			onReceivedOther(obj);
		}
	}

	@Override
	public void open() {
		if(ctrl != null)
		{
			setState((byte) 1);
			ctrl.connect();
		}
	}

	@Override
	public void close() {
		if(ctrl != null)
		{
			// Release goes out before the state change and the controller close, while the link is
			// still open.
			sendOutCommand(new GarvarelV2CommandFrame(id, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD, GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_RELEASE));
			setState((byte) 7);
			ctrl.close();
		}
	}

	@Override
	public void onConnected() {
		// The handshake (id 0, version 0) goes first, then prepare for this channel; onInited runs
		// only after both writes.
		sendOutCommand(new GarvarelV2ShakeFrame((byte)0));
		sendOutCommand(new GarvarelV2CommandFrame(id, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD, GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_PREPARE));
		setState((byte) 2);
		if(listener != null)listener.onInited();
	}

	@Override
	public void onDisconnected() {
		setState((byte) 0);
		if(listener != null)listener.onFinished();
	}

	@Override
	public void onError(int code) {
		if(listener != null)listener.onError(new ConnectionErrorMessage(code));
	}
	
	@Override
	public void setListener(IMedicalListener iml)
	{
		listener = iml;
	}
	protected void throwData(Object obj)
	{
		if(listener != null)listener.onReceivedData(obj);
	}
	protected void throwState(Object obj)
	{
		if(listener != null)listener.onReceivedState(obj);
	}
	protected void throwError(int errcode)
	{
	}
	@Override
	public boolean installTunnel(GTunnel tunnel) {
		if(ctrl != null)
		{
			ctrl.installSrcTunnel(tunnel);
			return true;
		}else
		{
			return false;
		}
	}
	@Override
	public boolean hasFunction(int fid) {
		// No optional functions are reported unless a subclass overrides this.
		return false;
	}
}
