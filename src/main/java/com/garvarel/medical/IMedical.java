/*
 * Lifecycle contract for a measurement module: init/uninit, start/stop, a byte state code among
 * the constants below, and a capability check by function number.
 */
package com.garvarel.medical;

public interface IMedical {
	
	public final static byte STATE_UNKNOWN = -1; 
	public final static byte STATE_IDLE = 0;
	public final static byte STATE_INITING = 1;
	public final static byte STATE_INITED = 2;
	public final static byte STATE_STARTING = 3;
	public final static byte STATE_STARTED = 4;
	public final static byte STATE_STOPING = 5;
	public final static byte STATE_STOPED = 6;
	public final static byte STATE_UNINITING = 7;
	
	void init();
	void uninit();
	void start();
	void stop();
	byte getState();
	boolean hasFunction(int functin);
}
