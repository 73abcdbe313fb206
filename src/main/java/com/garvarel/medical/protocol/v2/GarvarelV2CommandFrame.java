/*
 * Represents a v2 command frame: a medical frame plus a command header holding one command ID
 * byte. One constructor parses a received array, letting the parent read the frame and action IDs
 * and the header read byte 10. The other builds an outgoing frame from the three IDs.
 * getCommandIDByBytes reads the same byte without building an object, which the decoder uses to
 * pick out start and stop commands.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2CommandFrame extends GarvarelV2MedicalFrame{
	protected static final int GARVAREL_COMMAND_FRAME_DATA_INDEX 		= 17;
	
	public static final byte GARVAREL_V2_COMMAND_VER = 1;
	
	public static final byte GARVAREL_V2_COMMAND_ID_GET = 0;
	public static final byte GARVAREL_V2_COMMAND_ID_SET = 1;
	public static final byte GARVAREL_V2_COMMAND_ID_START = 2;
	public static final byte GARVAREL_V2_COMMAND_ID_STOP = 3;
	public static final byte GARVAREL_V2_COMMAND_ID_PREPARE = 4;
	public static final byte GARVAREL_V2_COMMAND_ID_RELEASE = 5;
	
	private GarvarelV2CommandHeader cHeader; 
	
	public GarvarelV2CommandFrame(byte[] data) {
		super(data);
		
		cHeader = new GarvarelV2CommandHeader(data);
	}
	
	public GarvarelV2CommandFrame(byte frameID, byte actionID, byte commandID) {
		super(frameID, actionID);
		
		cHeader = new GarvarelV2CommandHeader(commandID);
	}
		
	public GarvarelV2CommandHeader getCommandHeader() {
		return cHeader;
	}
	
	public byte getCommandID() {
		return cHeader.getCommandID();
	}
	
	public void setCommandID(byte id) {
	}
	
	/**
	 * Arrays shorter than 11 bytes give -1, a value that none of the command ID constants use.
	 */
	public static byte getCommandIDByBytes(byte[] data) {
		if (data.length < 11)
			return -1;
		
		return data[10];
	}
}
