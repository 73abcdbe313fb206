/*
 * Decoder for the blood pressure channel that builds GarvarelV2NibpData from data frames and
 * GarvarelV2NibpState from state frames.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2NibpDecoder extends GarvarelV2CommonDecoder{

	public GarvarelV2NibpDecoder() {
		// Channel 3, the same id GarvarelV2NibpImpl uses.
		super(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_NBP);
	}

	@Override
	protected Object decodeData(byte[] data) {
		return new GarvarelV2NibpData(data);
	}

	@Override
	protected Object decodeState(byte[] data) {
		return new GarvarelV2NibpState(data);
	}

}
