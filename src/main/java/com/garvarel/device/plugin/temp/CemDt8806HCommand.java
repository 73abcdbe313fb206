/*
 * Command code for the DT-8806H encoder; only CMD_READ_DATA is defined.
 */
package com.garvarel.device.plugin.temp;

public class CemDt8806HCommand{
	public static final int CMD_READ_DATA = 0;
	private int cmd;
	
	public CemDt8806HCommand(int cmd){
		
		this.cmd = cmd;
	}
	public int getCommand(){
		return cmd;
	}
}
