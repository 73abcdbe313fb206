/*
 * Wraps a received ECG reset frame whose fixed size is 16 bytes.
 */
package com.garvarel.medical.protocol.v1;

public class GarvarelV1ResetEcgFrame extends GarvarelV1BaseFrame{
	public GarvarelV1ResetEcgFrame(byte[] data) {
		super(data);
	}

	@Override
	protected short getLength() {
		return 16;
	}
}
