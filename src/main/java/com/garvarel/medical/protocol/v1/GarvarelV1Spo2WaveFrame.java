/*
 * Carries a block of raw SpO2 wave bytes for sending, created with the SpO2 wave header ID and
 * sized at 72 bytes.
 */
package com.garvarel.medical.protocol.v1;

public class GarvarelV1Spo2WaveFrame extends GarvarelV1BaseFrame{
	public final static short GARVAREL_V1_SPO2_WAVE_LEN 	= 72;
	
	private byte[] wave;
	
	public GarvarelV1Spo2WaveFrame() {
		super(GARVAREL_V1_HEADER_ID_SPO2_WAVE);
	}
	
	/**
	 * Reuses the buffer when the lengths match and reallocates otherwise; the caller's bytes are
	 * copied in.
	 */
	public void setRawWave(byte[] rawData) {
		if (wave == null || wave.length != rawData.length)
			wave = new byte[rawData.length];
		
		System.arraycopy(rawData, 0, wave, 0, rawData.length);
	}
	
	public byte[] getRawWave() {
		return wave;
	}

	@Override
	protected short getLength() {
		return GARVAREL_V1_SPO2_WAVE_LEN;
	}

}
