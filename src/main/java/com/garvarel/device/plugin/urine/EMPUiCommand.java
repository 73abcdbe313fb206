package com.garvarel.device.plugin.urine;

/**
 * EMP尿液仪器发送命令
 */
public class EMPUiCommand {
	/**
	 * 识别设备的命令码
	 */
	public static final int EMP_UI_ACK_DEV = 0x01;

	/**
	 * 读取一条最近的数据的命令码
	 */
	public static final int EMP_UI_READ_ONE_DATA = 0x04;

	/**
	 * 读取所有历史数据的命令码
	 */
	public static final int EMP_UI_READ_ALL_DATA = 0x05;

	/**
	 * EMPUiEncoder builds frames only for ACK_DEV and READ_ONE_DATA; other codes send nothing.
	 */
	private int cmd;

	/**
	 * 以一个命令码为参数的构造方法
	 * 
	 * @param cmd
	 *            命令码
	 */
	public EMPUiCommand(int cmd) {
		setCommand(cmd);
	}

	/**
	 * 设置命令
	 * 
	 * @param cmd
	 *            用于设置的命令
	 */
	public void setCommand(int cmd) {
		this.cmd = cmd;
	}

	/**
	 * 获取命令
	 * 
	 * @return 当前的命令对象
	 */
	public int getCommand() {
		return cmd;
	}
}
