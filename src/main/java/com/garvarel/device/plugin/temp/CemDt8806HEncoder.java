/*
 * Turns a read command into a six-byte packet and passes it to the next encoder; other command
 * codes produce nothing.
 */
package com.garvarel.device.plugin.temp;

import com.garvarel.medical.protocl.IEncoder;

public class CemDt8806HEncoder extends IEncoder<CemDt8806HCommand> {

	@Override
	public void encode(CemDt8806HCommand t) {
		if (t.getCommand() == CemDt8806HCommand.CMD_READ_DATA){
			byte[] packet = new byte[6];
			packet[1] = 0x05;
			packet[3] = 0x11;
			// last byte is the XOR of the preceding bytes
			for (int i=0;i<packet.length-1;i++){
				// Bytes 0x00 0x05 0x00 0x11 0x00 XOR to 0x14, which becomes the final byte.
				packet[packet.length-1]^=packet[i];
			}
			if (encoder != null)encoder.encode(packet);
		}
	}

}
