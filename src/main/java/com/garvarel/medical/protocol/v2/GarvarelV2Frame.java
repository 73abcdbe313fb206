/*
 * Base of every V2 protocol frame. It holds a header carrying the frame id, and its static helpers
 * read the id and length straight from raw bytes before a frame object is built.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.util.DataTypeChangeHelper;

public class GarvarelV2Frame {
	public static final int GARVAREL_V2_FRAME_MAX_LEN = 12512;
	
	public static final byte GARVAREL_V2_FREAME_ID_DES = 0x00;
	public static final byte GARVAREL_V2_FREAME_ID_ECG = 0x01;
	public static final byte GARVAREL_V2_FREAME_ID_GLU = 0x02;
	public static final byte GARVAREL_V2_FREAME_ID_NBP = 0x03;
	public static final byte GARVAREL_V2_FREAME_ID_SPO2 = 0x04;
	public static final byte GARVAREL_V2_FREAME_ID_BKE = 0x05;
	
	public static final int GARVAREL_V2_SUPPORT_MEDICAL = 1;
	public static final int GARVAREL_V2_SUPPORT_SPO2_MASK = 1;

	private GarvarelV2FrameHeader header;

	public GarvarelV2Frame(byte[] frameArr) {
		header = new GarvarelV2FrameHeader(frameArr);
	}

	public GarvarelV2Frame(byte frameId) {
		header = new GarvarelV2FrameHeader(frameId);
	}
	
	public int getFrameID() {
		return header.getID();
	}
	
	public GarvarelV2FrameHeader getFrameHeader() {
		return header;
	}

	public static int getIDByBytes(byte[] frameArr) {
		if (frameArr.length < 1) {
			return -1;
		}
		// The byte is sign-extended, so an id byte above 0x7F comes back as a negative int.
		return frameArr[0];
	}

	public static int getLengthByBytes(byte[] frameArr) {
		if (frameArr.length < 5) {
			return 0;
		}
		// The length sits in bytes 1 to 4 and is passed to the helper in reverse order, byte 4
		// first. Arrays shorter than the five-byte header give 0.
		return (int) DataTypeChangeHelper.unsigned4BytesToInt(new byte[]{frameArr[4], frameArr[3], frameArr[2], frameArr[1]}, 0);
	}

}
