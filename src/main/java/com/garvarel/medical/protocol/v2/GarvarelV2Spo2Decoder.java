/*
 * Decoder for the blood oxygen channel that builds GarvarelV2Spo2Data from data frames and
 * GarvarelV2Spo2State from state frames.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2Spo2Decoder extends GarvarelV2CommonDecoder{
	public GarvarelV2Spo2Decoder() {
		// Channel 4, matching GarvarelV2Spo2Impl.
		super(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_SPO2);
	}

	@Override
	protected Object decodeData(byte[] data) {
		return new GarvarelV2Spo2Data(data);
	}

	@Override
	protected Object decodeState(byte[] data) {
		return new GarvarelV2Spo2State(data);
	}

}
