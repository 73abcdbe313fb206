/*
 * Turns an SsCommand into one of three fixed ten-byte request frames, all built once in the
 * constructor, and passes the frame to the encoder held by the IEncoder base.
 */
package com.garvarel.device.plugin.idcard.impl;

import com.garvarel.medical.protocl.IEncoder;

public class Ss628100Encoder extends IEncoder<SsCommand>{
	byte[] cmd_find;
	byte[] cmd_selt;
	byte[] cmd_read;
	
	public Ss628100Encoder() {
		super();
		cmd_find = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, (byte) 0x69, 0x00, 0x03, 0x20, 0x01, 0x22};
		cmd_selt = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, (byte) 0x69, 0x00, 0x03, 0x20, 0x02, 0x21};
		cmd_read = new byte[]{(byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, (byte) 0x69, 0x00, 0x03, 0x30, 0x01, 0x32};
	}
	
	@Override
	public void encode(SsCommand command) {
		// Codes other than find, select and read, such as CMD_UNKNOWN, send nothing.
		switch(command.getCommand()) {
		case SsCommand.CMD_FIND:
			fireCommand(cmd_find);
			break;
		case SsCommand.CMD_SELECT:
			fireCommand(cmd_selt);
			break;
		case SsCommand.CMD_READ:
			fireCommand(cmd_read);
			break;
		
		}
	}
	
	private void fireCommand(byte[] cmd) {
		// With no downstream encoder the frame is dropped.
		if(encoder != null) {
			encoder.encode(cmd);
		}
	}
}
