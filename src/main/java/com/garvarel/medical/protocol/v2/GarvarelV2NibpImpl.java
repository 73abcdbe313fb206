package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.impl.INibpImpl;
import com.garvarel.medical.protocl.IConnectionHelper;

public class GarvarelV2NibpImpl extends GarvarelV2MedicalImpl implements INibpImpl{

	public GarvarelV2NibpImpl(IConnectionHelper conn) {
		super((byte) 3, conn);
	}

	@Override
	public void start() {
		// Arguments: channel 3, action 3 for a command, command 2 for start. Stop uses command 3.
		sendOutCommand(new GarvarelV2CommandFrame((byte) 3,(byte) 3,(byte) 2));
	}

	@Override
	public void stop() {
		sendOutCommand(new GarvarelV2CommandFrame((byte) 3, (byte) 3,(byte) 3));
	}

	@Override
	public void setMode(int mode) {
		// The cast keeps only the low 8 bits of mode.
		sendOutCommand(new GarvarelV2NibpModeCommand((byte) 3,(byte) 3,(byte) 1,(byte)mode));
	}

}
