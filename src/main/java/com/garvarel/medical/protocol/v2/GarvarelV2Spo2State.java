/*
 * Reads the blood oxygen channel's state as the single byte at offset 10.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.spo2.ISpo2State;

public class GarvarelV2Spo2State extends GarvarelV2MedicalFrame implements ISpo2State{
	private byte state;
	public GarvarelV2Spo2State(byte[] data) {
		super(data);
		state = data[10];
	}

	@Override
	public byte getState() {
		return state;
	}

}
