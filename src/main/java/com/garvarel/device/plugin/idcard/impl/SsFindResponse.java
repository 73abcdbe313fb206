/*
 * An SsResponse fixed to CMD_FIND that carries the three status bytes.
 */
package com.garvarel.device.plugin.idcard.impl;

public class SsFindResponse extends SsResponse {
	
	public SsFindResponse(byte sw1, byte sw2, byte sw3) {
		super(CMD_FIND, sw1, sw2, sw3);
	}

}
