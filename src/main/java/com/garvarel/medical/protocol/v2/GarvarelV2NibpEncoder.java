/*
 * Encodes blood pressure frames, appends the mode byte to mode commands and passes other channels'
 * frames to the next encoder.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2NibpEncoder extends GarvarelV2CommonEncoder{
	@Override
	protected byte[] encode(GarvarelV2CommandFrame msg) {
		// command 1 sets the mode and carries one extra byte
		if(msg.getCommandID() != 1)
		{
			return super.encode(msg);
		}else
		{
			// The cast expects every command with id 1 to be a GarvarelV2NibpModeCommand.
			GarvarelV2NibpModeCommand cmsg = (GarvarelV2NibpModeCommand)msg;
			byte[] comd = getCommonData(msg);
			byte[] cmdVal = new byte[comd.length + 1];
			System.arraycopy(comd, 0, cmdVal, 0, comd.length);
			cmdVal[comd.length] = cmsg.getMode();
			// Byte 1 of the common data is raised by one along with the appended mode byte.
			cmdVal[1] ++;
			return cmdVal;
		}
	}
	
	@Override
	public void encode(GarvarelV2Frame msg) {
		// Handshake frames (id 0) are encoded here as well; other ids are forwarded, or dropped
		// when no next encoder is set.
		if(msg.getFrameID() == GarvarelV2Frame.GARVAREL_V2_FREAME_ID_NBP || msg.getFrameID() == 0)
		{
			super.encode(msg);
		}else
		{
			if(encoder != null)
			{
				encoder.encode(msg);
			}
		}
	}
}
