/*
 * Message passed between CVR-100B code and its encoder and decoder, holding one command ID. IDs 0
 * to 2 are requests that CVR100BEncoder turns into frames, and IDs 3 to 6 are responses produced
 * by CVR100BDecoder.
 */
package com.garvarel.device.plugin.idcard;

public class CVR100BCommand {

	/**
	 * Defaults to 0, the FIND_CARD value, when never set.
	 */
	private int cmd;
	public final static int CVR100B_CMD_FIND_CARD      = 0;
	public final static int CVR100B_CMD_SELECT_CARD 	= 1; 
	public final static int CVR100B_CMD_READ_CARD       = 2; 
	public final static int CVR100B_CMD_FIND_CARD_RES   = 3;
	public final static int CVR100B_CMD_SELECT_CARD_RES = 4; 
	public final static int CVR100B_CMD_READ_CARD_RES   = 5; 
	public final static int CVR100B_CMD_ERROR_CARD_RES  = 6; 
	
	public int getCommmandID() {
		return cmd;
	}

	public void setCommandID(int id) {
		cmd = id;
	}
}
