/*
 * Holds one command code, one of the CMD_ constants; SsResponse extends it so replies carry the
 * same codes the reader switches on.
 */
package com.garvarel.device.plugin.idcard.impl;

/**
 * 第二代身份证阅读器的操作指令类
 *
 */
public class SsCommand {
	public static final byte CMD_UNKNOWN = -1;
	public static final byte CMD_FIND = 1;
	public static final byte CMD_SELECT = 2;
	public static final byte CMD_READ = 3;
	
	public SsCommand(byte cmd) {
		setCommand(cmd);
	}
	
	/**
	 * 指令代码
	 */
	private byte mCmd;
	
	/**
	 * 指令附加参数
	 */
	private byte mParam;

	public void setCommand(byte cmd) {
		mCmd = cmd;
	}
	
	public byte getCommand() {
		return mCmd;
	}
	
	public byte getParam() {
		return mParam;
	}
	
}
