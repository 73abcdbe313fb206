/*
 * Blood pressure channel that fixes the NBP channel id and sends start, stop and mode commands
 * through the base class's sendOutCommand.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.impl.INibpImpl;
import com.garvarel.medical.protocl.IConnectionHelper;

public class GarvarelV2NibpImpl extends GarvarelV2MedicalImpl implements INibpImpl{

	public GarvarelV2NibpImpl(IConnectionHelper conn) {
		super(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_NBP, conn);
	}

	@Override
	public void start() {
		// Sending through sendOutCommand sets the base state to 3 before the write.
		sendOutCommand(new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_NBP,GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_START));
	}

	@Override
	public void stop() {
		sendOutCommand(new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_NBP, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_STOP));
	}

	@Override
	public void setMode(int mode) {
		// The int mode is narrowed to a byte, so only its low 8 bits reach the frame.
		sendOutCommand(new GarvarelV2NibpModeCommand(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_NBP,GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_SET,(byte)mode));
	}

}
