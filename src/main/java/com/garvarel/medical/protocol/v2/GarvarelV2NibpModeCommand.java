/*
 * Command frame carrying one mode byte, built from fields for sending or from raw bytes, where the
 * mode sits at byte 17.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2NibpModeCommand extends GarvarelV2CommandFrame{
	private byte mode;
	public GarvarelV2NibpModeCommand(byte deviceid, byte actionID, byte commandID,byte mode) {
		super(deviceid, actionID, commandID);
		this.mode = mode;
	}

	public GarvarelV2NibpModeCommand(byte[] data) {
		super(data);
		mode = data[17];
	}
	public byte getMode()
	{
		return mode;
	}
}
