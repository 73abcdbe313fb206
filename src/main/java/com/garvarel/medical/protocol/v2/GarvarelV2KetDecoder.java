/*
 * Decoder for frame id 0x05 (BKE). Data and state frames decode as ketone types, and commands
 * decode as the shared GarvarelV2GluKetCommand, which reads the check number from byte 17.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2KetDecoder extends GarvarelV2CommonDecoder {
	public GarvarelV2KetDecoder() {
		super(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_BKE);
	}

	@Override
	protected Object decodeData(byte[] frameArr) {
		return new GarvarelV2KetData(frameArr);
	}

	@Override
	protected Object decodeState(byte[] frameArr) {
		return new GarvarelV2KetState(frameArr);
	}

	@Override
	protected Object decodeCommand(byte[] frameArr) {
		return new GarvarelV2GluKetCommand(frameArr);
	}
}
