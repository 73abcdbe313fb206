/*
 * Maps CVR100BCommand request IDs to fixed byte frames and passes them to the next encoder in the
 * chain. Only the find, select and read IDs produce a frame; any other ID, including response IDs,
 * produces nothing.
 */
package com.garvarel.device.plugin.idcard;

import com.garvarel.medical.protocl.IEncoder;

public class CVR100BEncoder extends IEncoder<CVR100BCommand> {

	byte cmd_SAM[]={(byte)0xAA,(byte)0xAA,(byte)0xAA, (byte)0x96, (byte)0x69,0x00,0x03,0x12,(byte)0xFF,(byte)0xEE};
	byte cmd_find[]={(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96, 0x69,0x00,0x03,0x20,0x01,0x22};
	byte cmd_selt[]={(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96, 0x69,0x00,0x03,0x20,0x02,0x21};
	byte cmd_read[]={(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96, 0x69,0x00,0x03,0x30,0x01,0x32};
	byte cmd_sleep[]={(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96, 0x69,0x00,0x02,0x00,0x02};
	byte cmd_weak[] ={(byte)0xAA,(byte)0xAA,(byte)0xAA,(byte)0x96, 0x69,0x00,0x02,0x01,0x03};
	
	@Override
	public void encode(CVR100BCommand cmd) {
		switch(cmd.getCommmandID())
		{
		case CVR100BCommand.CVR100B_CMD_FIND_CARD:
			fireCommand(cmd_find);
			break;
		case CVR100BCommand.CVR100B_CMD_READ_CARD:
			fireCommand(cmd_read);
			break;
		case CVR100BCommand.CVR100B_CMD_SELECT_CARD:
			fireCommand(cmd_selt);
			break;
		default:
			break;
		}
	}
	/**
	 * Frames are dropped when no next encoder has been linked.
	 */
	private void fireCommand(byte data[])
	{
		if(encoder != null)
		{
			this.encoder.encode(data);
		}
	}
}
