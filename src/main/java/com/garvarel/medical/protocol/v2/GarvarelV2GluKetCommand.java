/*
 * Command frame that carries a one-byte check number. The number is read from byte 17 of a
 * received frame, or given when building a request.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2GluKetCommand extends GarvarelV2CommandFrame {

	private byte checkNumber;

	public GarvarelV2GluKetCommand(byte[] frameArr) {
		super(frameArr);
		// A frame shorter than 18 bytes throws ArrayIndexOutOfBoundsException here.
		checkNumber = frameArr[17];
	}

	public GarvarelV2GluKetCommand(byte frame, byte action, byte id, byte checkNumber) {
		super(frame, action, id);
		this.checkNumber = checkNumber;
	}

	public byte getCheckNumber() {
		return checkNumber;
	}

}
