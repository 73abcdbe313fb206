/*
 * Blood oxygen channel using the SPO2 id; its start and stop commands go through the base class,
 * which sets state 3 or 5 when each is sent.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.impl.ISpo2Impl;
import com.garvarel.medical.protocl.IConnectionHelper;

public class GarvarelV2Spo2Impl extends GarvarelV2MedicalImpl implements ISpo2Impl{

	public GarvarelV2Spo2Impl(IConnectionHelper conn) {
		super(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_SPO2, conn);
	}
	@Override
	public void start() {
		sendOutCommand(new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_SPO2,GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_START));
	}

	@Override
	public void stop() {
		sendOutCommand(new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_SPO2,GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_STOP));
	}

}
