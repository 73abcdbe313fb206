/*
 * Turns v2 frames into byte arrays and fires them as tunnel data. Frame ID 0 is treated as a
 * handshake, and a medical frame with the command action is built by getCommonData. Any other
 * action goes to encodeOther, and when that yields null the frame is passed to the next encoder.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.protocl.IEncoder;

public class GarvarelV2CommonEncoder extends IEncoder<GarvarelV2Frame>{
	protected byte[] getCommonData(GarvarelV2CommandFrame frame) {
		// Builds a 17-byte array with the frame ID at byte 0, 12 at byte 1 (17 minus the 5-byte
		// prefix), the action ID at byte 5, 7 at byte 6 and the command ID at byte 10.
		byte[] data = new byte[17];
		
		data[0] = (byte) frame.getFrameID();
		data[1] = 12;
		data[5] = (byte) frame.getActionID();
		data[6] = 7;
		
		data[10] = frame.getCommandID();
		data[11] = 0;
		
		return data;
	}
	
	protected byte[] encode(GarvarelV2ShakeFrame frame) {
		// Builds an 8-byte handshake with frame ID 0, 3 at byte 1 (8 minus the 5-byte prefix) and
		// the version at byte 5.
		byte[] data = new byte[8];
		
		data[0] = 0;
		data[1] = 3;
		
		data[5] = frame.getVersion();
		
		return data;
	}
	
	protected byte[] encode(GarvarelV2CommandFrame frame) {
		return getCommonData(frame);
	}
	
	protected byte[] encodeOther(GarvarelV2MedicalFrame frame) {
		return null;
	}
	
	@Override
	public void encode(GarvarelV2Frame frame) {
		byte[] data = null;
		
		// Any nonzero frame ID is cast to a medical frame, so a frame that is not a medical frame
		// must use ID 0.
		if (frame.getFrameID() != 0) {
			GarvarelV2MedicalFrame mFrame = (GarvarelV2MedicalFrame) frame;
			
			switch(mFrame.getActionID()) {
				case GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD:
					data = encode((GarvarelV2CommandFrame) frame);
					break;
					
				default:
					data = encodeOther(mFrame);
					break;
			}
		} else {
			data = encode((GarvarelV2ShakeFrame) frame);
		}
		
		if (data != null)
			fireTunnelData(data);
		else
			encoder.encode(frame);
	}

}
