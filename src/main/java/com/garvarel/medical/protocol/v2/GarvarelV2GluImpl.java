/*
 * Drives the glucose module. Start, stop and check-number get and set requests are sent as command
 * frames with the GLU frame id. Replies to get and set go to the one listener stored by
 * setListener. That listener is kept both here, for the check-number callbacks, and in the base
 * class.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.impl.IGluImpl;
import com.garvarel.medical.protocl.IConnectionHelper;

public class GarvarelV2GluImpl extends GarvarelV2MedicalImpl implements IGluImpl {
	/**
	 * Null until setListener runs; check-number replies are dropped while it is null.
	 */
	private ExtendListenerImpl gluListener;

	public GarvarelV2GluImpl(IConnectionHelper connection) {
		super(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_GLU, connection);
	}

	@Override
	public void start() {
		// command id 2: start
		GarvarelV2CommandFrame command = new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_GLU, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,
				GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_START);
		this.sendOutCommand(command);
	}

	@Override
	public void setCheckNumber(byte checkNumber) {
		// command id 1: set check number
		GarvarelV2GluKetCommand command = new GarvarelV2GluKetCommand(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_GLU, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,
				GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_SET, checkNumber);
		this.sendOutCommand(command);
	}

	@Override
	public void getCheckNumber() {
		// command id 0: get check number
		GarvarelV2CommandFrame command = new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_GLU, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,
				GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_GET);
		this.sendOutCommand(command);
	}

	@Override
	public void stop() {
		// command id 3: stop
		GarvarelV2CommandFrame command = new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_GLU, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,
				GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_STOP);
		this.sendOutCommand(command);
	}

	@Override
	public void setListener(ExtendListenerImpl listener) {
		this.gluListener = listener;
		// The base class receives the same object, while this copy is what onReceivedCommand uses
		// for the check-number callbacks.
		super.setListener(listener);
	}

	@Override
	protected void onReceivedCommand(GarvarelV2CommandFrame command) {
		// Both branches cast to GarvarelV2GluKetCommand, which holds for frames built by the GLU
		// decoder because it decodes every command that way. Command ids other than 0 and 1 are
		// ignored.
		if (command.getCommandID() == GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_GET) {
			GarvarelV2GluKetCommand gluKetCommand = (GarvarelV2GluKetCommand) command;
			if (gluListener != null) {
				gluListener.onCurrentCheckNumber(gluKetCommand.getCheckNumber());
			}
		} else if (command.getCommandID() == GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_SET) {
			GarvarelV2GluKetCommand gluKetCommand = (GarvarelV2GluKetCommand) command;
			if (gluListener != null) {
				gluListener.onCheckNumberChanged(gluKetCommand.getCheckNumber());
			}
		}
	}

}
