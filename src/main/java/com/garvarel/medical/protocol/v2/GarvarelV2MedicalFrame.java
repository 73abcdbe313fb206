/*
 * Frame for a medical module. Besides the frame header, it holds a module header whose id is the
 * action: description, data, state, command or diagnosis. Received frames build both headers from
 * the same byte array, while outgoing frames take the two ids directly.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2MedicalFrame extends GarvarelV2Frame {
	public static final byte GARVAREL_V2_ACTION_ID_DES = 0x00;
	public static final byte GARVAREL_V2_ACTION_ID_DATA = 0x01;
	public static final byte GARVAREL_V2_ACTION_ID_STATE = 0x02;
	public static final byte GARVAREL_V2_ACTION_ID_CMD = 0x03;
	public static final byte GARVAREL_V2_ACTION_ID_DIAG = 0x04;
	
	/**
	 * Payload readers such as GarvarelV2GluData and GarvarelV2EcgState start at this index of a
	 * received frame.
	 */
	protected static final int GARVAREL_MEDICAL_FRAME_DATA_INDEX = 10;

	private GarvarelV2ModuleFrameHeader moduleHeader;

	public GarvarelV2MedicalFrame(byte[] frameArr) {
		super(frameArr);
		moduleHeader = new GarvarelV2ModuleFrameHeader(frameArr);
	}
	
	public GarvarelV2MedicalFrame(byte frameId, byte actionId) {
		super(frameId);
		moduleHeader = new GarvarelV2ModuleFrameHeader(actionId);
	}
	
	public GarvarelV2FrameHeader getActionHeader() {
		return moduleHeader;
	}
	
	public int getActionID() {
		return moduleHeader.getID();
	}
	
	public static int getActionIDByBytes(byte[] frameArr) {
		if (frameArr.length < 6) {
			return -1;
		}
		// The action id is byte 5, right after the five-byte frame header. Arrays of five bytes or
		// fewer give -1.
		return frameArr[5];
	}
}
