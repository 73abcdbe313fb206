package com.garvarel.medical.protocol.v2;

public class GarvarelV2ShakeFrame extends GarvarelV2Frame {
	public static final int GARVAREL_V2_SHAKE_HEADER_LEN = 0x03;
	private byte ver;
	public GarvarelV2ShakeFrame(byte ver) {
		// Always id 0, which GarvarelV2MedicalImpl excludes from start and stop tracking.
		super((byte) 0);
		this.ver = ver;
	}

	public byte getVersion()
	{
		return ver;
	}
}
