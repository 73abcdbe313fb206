/*
 * Turns the read-one-record and identify commands into fixed byte frames for the next encoder;
 * other command codes produce nothing.
 */
package com.garvarel.device.plugin.urine;

import com.garvarel.medical.protocl.IEncoder;

public class EMPUiEncoder extends IEncoder<EMPUiCommand> {

	@Override
	public void encode(EMPUiCommand command) {
		/* 检查命令码得到对应的帧格式 */
		if (command.getCommand() == EMPUiCommand.EMP_UI_READ_ONE_DATA) {
			byte[] buff = new byte[]/* 7 */
			{
					/* 帧头 */
					(byte) 0x93, (byte) 0x8E,
					/* 长度 */
					0x04, 0x00,
					/* 校验码 */
					0x08,
					/* 命令码 */
					0x04,
					/* 对命令码求其他字节的和 */
					0x00 };
			// Sums bytes 2, 3, 3, 4 and 5 into the last byte, keeping the low 8 bits: 4 + 0 + 0 +
			// 8 + 4 gives 0x10.
			buff[buff.length - 1] = (byte) (buff[2] + buff[3] + buff[3] + buff[4] + buff[5]);

			/* 发送数据帧 */
			if (encoder != null) {
				encoder.encode(buff);
			}
		} else if (command.getCommand() == EMPUiCommand.EMP_UI_ACK_DEV) {
			byte[] buff = new byte[]/* 11 */
			{
					/* 帧头 */
					(byte) 0x93, (byte) 0x8E,
					/* 长度 */
					0x08, 0x00,
					/* 校验码 */
					0x08,
					/* 命令码 */
					0x01,
					/* CONT */
					0x43, 0x4F, 0x4E, 0x54,
					/* 对命令码求其他字节的和 */
					0x00 };

			// The same sum runs on through the four text bytes, and 325 wraps to 0x45.
			buff[buff.length - 1] = (byte) (buff[2] + buff[3] + buff[3] + buff[4] + buff[5] + buff[6] + buff[7] + buff[8] + buff[9]);

			/* 发送数据帧 */
			if (encoder != null) {
				encoder.encode(buff);
			}
		}
	}

	/**
	 * Builds the header, a length of cmd.length + 1 in byte 3, the command bytes from index 4 and
	 * a trailing sum of bytes 3 onward.
	 */
	private byte[] initFrame(byte[] cmd) {
		byte[] buff = new byte[4 + cmd.length + 1];

		/* 帧头 */
		buff[0] = (byte) 0x93;
		buff[1] = (byte) 0x8E;
		/* 长度 */
		buff[2] = 0x00;
		buff[3] = (byte) (cmd.length + 1);
		/* 命令码 */
		for (int i = 0; i < cmd.length; i++) {
			buff[i + 4] = cmd[i];
		}
		/* 校验码 */
		/* 对命令码求其他字节的和 */
		for (int i = 0; i < cmd.length + 1; i++) {
			buff[cmd.length + 4] += buff[i + 3];
		}
		return buff;
	}
}
