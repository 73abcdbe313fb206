/*
 * Encodes set-check-number commands by appending the check number to the common encoding.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2GluKetEncoder extends GarvarelV2CommonEncoder {

	@Override
	protected byte[] encode(GarvarelV2CommandFrame command) {
		// only the set-check-number command (id 1) carries an extra byte
		if (command.getCommandID() != 1) {
			return super.encode(command);
		}
		// Any command with id 1 must be a GarvarelV2GluKetCommand, or this cast throws
		// ClassCastException.
		GarvarelV2GluKetCommand gluKetCommand = (GarvarelV2GluKetCommand) command;
		byte[] oldCommon = getCommonData(command);
		byte[] newCommand = new byte[oldCommon.length + 1];
		System.arraycopy(oldCommon, 0, newCommand, 0, oldCommon.length);
		newCommand[oldCommon.length] = gluKetCommand.getCheckNumber();
		// Raises byte 1, the first length byte read by GarvarelV2Frame.getLengthByBytes, by one
		// for the appended byte. For example, a common encoding of n bytes becomes n + 1 bytes
		// with the check number at index n.
		++newCommand[1];

		return newCommand;
	}

}
