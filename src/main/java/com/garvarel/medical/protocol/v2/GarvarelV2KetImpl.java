/*
 * Drives the ketone module the same way GarvarelV2GluImpl drives glucose, but every frame it sends
 * carries the BKE frame id. It reuses the glucose listener type, so check-number replies reach
 * ketListener through onCurrentCheckNumber and onCheckNumberChanged.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.impl.IGluImpl;
import com.garvarel.medical.impl.IKetImpl;
import com.garvarel.medical.protocl.IConnectionHelper;

public class GarvarelV2KetImpl extends GarvarelV2MedicalImpl implements IKetImpl {
	/**
	 * Null until setListener runs; check-number replies are dropped while it is null.
	 */
	private IGluImpl.ExtendListenerImpl ketListener;

	public GarvarelV2KetImpl(IConnectionHelper connection) {
		super(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_BKE, connection);
	}

	@Override
	public void start() {
		// command id 2: start
		GarvarelV2CommandFrame command = new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_BKE, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,
				GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_START);
		this.sendOutCommand(command);
	}

	@Override
	public void setCheckNumber(byte checkNumber) {
		// command id 1: set check number
		GarvarelV2GluKetCommand command = new GarvarelV2GluKetCommand(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_BKE, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,
				GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_SET, checkNumber);
		this.sendOutCommand(command);
	}

	@Override
	public void getCheckNumber() {
		// command id 0: get check number
		GarvarelV2CommandFrame command = new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_BKE, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,
				GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_GET);
		this.sendOutCommand(command);
	}

	@Override
	public void stop() {
		// command id 3: stop
		GarvarelV2CommandFrame command = new GarvarelV2CommandFrame(GarvarelV2Frame.GARVAREL_V2_FREAME_ID_BKE, GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_CMD,
				GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_STOP);
		this.sendOutCommand(command);
	}

	@Override
	public void setListener(IGluImpl.ExtendListenerImpl listener) {
		this.ketListener = listener;
		// The base class receives the same listener, while this copy is what onReceivedCommand
		// uses.
		super.setListener(listener);
	}

	@Override
	protected void onReceivedCommand(GarvarelV2CommandFrame command) {
		// The casts rely on the ketone decoder building every command as GarvarelV2GluKetCommand.
		// Command ids other than 0 and 1 are ignored.
		if (command.getCommandID() == GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_GET) {
			GarvarelV2GluKetCommand ketCommand = (GarvarelV2GluKetCommand) command;
			if (ketListener != null) {
				ketListener.onCurrentCheckNumber(ketCommand.getCheckNumber());
			}
		} else if (command.getCommandID() == GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_SET) {
			GarvarelV2GluKetCommand ketCommand = (GarvarelV2GluKetCommand) command;
			if (ketListener != null) {
				ketListener.onCheckNumberChanged(ketCommand.getCheckNumber());
			}
		}
	}

}
