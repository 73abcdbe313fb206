package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.impl.ISpo2Impl;
import com.garvarel.medical.protocl.IConnectionHelper;

public class GarvarelV2Spo2Impl extends GarvarelV2MedicalImpl implements ISpo2Impl{

	public GarvarelV2Spo2Impl(IConnectionHelper conn) {
		super((byte) 4, conn);
	}
	@Override
	public void start() {
		// Channel 4, action 3, command 2 for start; stop sends command 3.
		sendOutCommand(new GarvarelV2CommandFrame((byte) 4,(byte) 3,(byte) 2));
	}

	@Override
	public void stop() {
		sendOutCommand(new GarvarelV2CommandFrame((byte) 4,(byte) 3,(byte) 3));
	}

}
