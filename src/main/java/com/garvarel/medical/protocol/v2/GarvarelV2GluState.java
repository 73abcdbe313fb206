/*
 * Decodes a glucose state frame into three single-byte fields.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.glu.IGluState;

public class GarvarelV2GluState extends GarvarelV2MedicalFrame implements IGluState {

	private byte state;
	private byte error;
	private byte countDown;

	public GarvarelV2GluState(byte[] frameArr) {
		super(frameArr);
		// State, error and countdown are the bytes at indices 10, 11 and 12, so a shorter frame
		// throws.
		state = frameArr[10];
		error = frameArr[11];
		countDown = frameArr[12];
	}

	@Override
	public byte getState() {
		return state;
	}

	@Override
	public byte getError() {
		return error;
	}

	@Override
	public byte getCountDown() {
		return countDown;
	}

}
