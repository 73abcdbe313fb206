/*
 * Gathers incoming bytes into 13-byte frames across decode calls and passes each frame, as a
 * CommonTempData, to the next decoder if one is set.
 */
package com.garvarel.device.plugin.temp.jxb;

import com.garvarel.device.plugin.temp.CommonTempData;
import com.garvarel.medical.protocl.BytesToMessageDecoder;
import com.garvarel.util.DataTypeChangeHelper;

/**
 * USB体温仪的协议数据解码器
 * <p>
 * 每13个字节为一帧，温度取自第6、7个字节，单位为0.1度
 * 
 */
public class JxbDecoder extends BytesToMessageDecoder {
	private byte[] buff = new byte[13];
	private int index = 0;

	@Override
	public void init() {
		// Drops any partly filled frame so the next byte starts a new one.
		index = 0;
		super.init();
	}

	@Override
	public void decode(byte[] bs) {
		for (int i = 0; i < bs.length; i++) {
			buff[index++] = bs[i];
			if (index == buff.length) {
				CommonTempData data = new CommonTempData();
				if (!checkNum()) {
					data.setTemperature(-100f);
				} else {
					// A combined field of 365 gives 36.5 degrees.
					data.setTemperature(DataTypeChangeHelper.byte2int(new byte[] {
							buff[5], buff[6] }) / 10.0f);
				}
				index = 0;
				if (getDecoder() != null) {
					getDecoder().decode(data);
				}
			}
		}
	}

	/* 校验未实现，总是通过 */
	private boolean checkNum() {
		return true;
	}
}
