package com.garvarel.medical.protocol.v2;

/**
 * Decoder for frame id 0x02. Every command decodes as GarvarelV2GluKetCommand, which reads byte 17.
 */
public class GarvarelV2GluDecoder extends GarvarelV2CommonDecoder {
	public GarvarelV2GluDecoder() {
		super(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_GLU);
	}

	@Override
	protected Object decodeData(byte[] frameArr) {
		return new GarvarelV2GluData(frameArr);
	}

	@Override
	protected Object decodeState(byte[] frameArr) {
		return new GarvarelV2GluState(frameArr);
	}

	@Override
	protected Object decodeCommand(byte[] frameArr) {
		return new GarvarelV2GluKetCommand(frameArr);
	}

}
