package com.garvarel.medical.protocol.v2;

public class GarvarelV2FrameHeader {
	public static final int GARVAREL_V2_FRAME_HEADER_LEN = 5;
	
	private int id;
	private int len;

	public GarvarelV2FrameHeader(int id) {
		this.id = id;
	}

	/**
	 * An empty array leaves id at 0, the same value as GARVAREL_V2_FREAME_ID_DES.
	 */
	public GarvarelV2FrameHeader(byte[] frameArr) {
		if (frameArr.length < 1) {
			return;
		}
		this.id = frameArr[0];
	}

	public GarvarelV2FrameHeader(byte id) {
		this.id = id;
	}
	
	public int getID() {
		return id;
	}
	
	public int getLength() {
		return len;
	}
}
