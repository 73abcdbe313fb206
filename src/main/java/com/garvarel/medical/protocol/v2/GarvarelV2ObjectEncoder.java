/*
 * Sends raw byte arrays straight to the tunnel and hands any other object to the next encoder.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.protocl.IEncoder;

public class GarvarelV2ObjectEncoder extends IEncoder<Object>{

	@Override
	public void encode(Object msg) {
		if(msg instanceof byte[])
		{
			fireTunnelData((byte[])msg);
		}else
		{
			encoder.encode(msg);
		}
	}

}
