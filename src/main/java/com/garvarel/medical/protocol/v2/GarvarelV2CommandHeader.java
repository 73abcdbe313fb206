/*
 * Holds the command ID of a v2 command frame, either taken from byte 10 of a received array or set
 * directly.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2CommandHeader {
	public static final int GARVAREL_V2_COMMAND_HEADER_LEN = 7; 
	
	private byte id;
	
	public GarvarelV2CommandHeader(byte[] data) {
		if (data.length < 9)
			return;
		
		id = data[10];
	}
	
	public GarvarelV2CommandHeader(byte id) {
		this.id = id;
	}
	
	public void setCommandID(byte id) {
		this.id = id;
	}
	
	public byte getCommandID() {
		return id;
	}
}
