/*
 * Splits the byte stream into frames whose byte 2 counts the bytes after the first three, turns
 * each read-one-record frame into a CommonUrineData and passes an EMPUiReadResponse to the next
 * decoder, with null data for an empty record.
 */
package com.garvarel.device.plugin.urine;

import android.util.Log;

import com.garvarel.medical.protocl.BytesToMessageDecoder;
import com.garvarel.util.DataTypeChangeHelper;

public class EMPUiDecoder extends BytesToMessageDecoder {
	private byte[] buff = new byte[50];
	private int index;
	private int len;

	@Override
	public void init() {
		index = 0;
		len = -1;
	}

	@Override
	public void decode(byte[] bs) {
		for (int i = 0; i < bs.length; i++) {
			buff[index++] = bs[i];

			/* 在第3个字符处表示当前帧的长度 */
			if (index == 3) {
				// The byte is signed, so 0x80 and above turns negative and is rejected below.
				len = buff[2];
				/* 帧长度超出缓冲区范围时丢弃当前帧 */
				if (len <= 0 || len + 3 > buff.length) {
					index = 0;
					len = -1;
					// No header search follows, so the byte after the discarded three starts the
					// next frame.
					continue;
				}
			}

			/* 获取当前帧的有效数据长度 */
			if (len > 0 && (len + 3) == index) {
				/* 检测帧格式 */
				parseFrame(len);
				index = 0;
				len = -1;
			}
		}
	}

	private void parseFrame(int flen) {
		if (flen < 4)
			return;
		/* 检查命令码 */
		if (buff[5] == EMPUiCommand.EMP_UI_READ_ONE_DATA) {
			EMPUiReadResponse reponse = new EMPUiReadResponse(EMPUiCommand.EMP_UI_READ_ONE_DATA);
			/* 数据位全为0xFF表示没有数据 */
			int i = 0;
			// Scans the flen - 4 bytes from index 6; if all are 0xFF, i ends equal to flen - 4.
			while (i < flen - 4) {
				if (buff[i + 6] != (byte) 0xff) {
					break;
				} else {
					i++;
				}
			}

			// An all-0xFF frame still sends a response, with null data that EMPUiImpl passes on as
			// null.
			if (i == flen - 4) {
				Log.i("EMPUiDecoder", "Empty urine data!");
			} else {
				reponse.setData(initUiData(6));
			}
			if (getDecoder() != null) {
				getDecoder().decode(reponse);
			}
		}
	}

	private IUrineNormalData initUiData(int index) {
		int year, month, day;
		int minute, hour, leu;
		int nit, ubg, pro, ph, bld;
		int sg, ket, bil, glu, vc;

		short date, time, chem1, chem2;

		// Each 16-bit field comes from two bytes, with the higher offset passed first, and is then
		// split by masks.
		date = (short) DataTypeChangeHelper.byte2int(new byte[] { buff[index + 5], buff[index + 4] });
		year = (date & 0x7F);
		// For date 0x1234, year is 0x34 (52), month is 4 and day is 2.
		month = (date & 0x780) >> 7;
		day = (date & 0xF800) >> 11;

		time = (short) DataTypeChangeHelper.byte2int(new byte[] { buff[index + 7], buff[index + 6] });
		hour = (time & 0x1F);
		minute = (time & 0x7E0) >> 5;
		leu = (time & 0x3800) >> 11;

		chem1 = (short) DataTypeChangeHelper.byte2int(new byte[] { buff[index + 9], buff[index + 8] });
		nit = (chem1 & 0x07);
		ubg = (chem1 & 0x38) >> 3;
		pro = (chem1 & 0x1C0) >> 6;
		ph = (chem1 & 0xE00) >> 9;
		bld = (chem1 & 0x7000) >> 12;

		chem2 = (short) DataTypeChangeHelper.byte2int(new byte[] { buff[index + 11], buff[index + 10] });
		sg = (chem2 & 0x07);
		ket = (chem2 & 0x38) >> 3;
		bil = (chem2 & 0x1C0) >> 6;
		glu = (chem2 & 0xE00) >> 9;
		vc = (chem2 & 0x7000) >> 12;

		CommonUrineData data = new CommonUrineData();
		// Grade codes map 0 to 0, 1 to -1 and n to n - 1, so code 3 becomes 2.
		switch (leu) {
		case 0:
			data.setLEU(0);
			break;
		case 1:
			data.setLEU(-1);
			break;
		default:
			data.setLEU((leu - 1) * 1);
		}

		data.setNIT(nit == 0 ? 0 : 1);
		data.setUBG(ubg == 0 ? 0 : ubg * 1);

		switch (pro) {
		case 0:
			data.setPRO(0);
			break;
		case 1:
			data.setPRO(-1);
			break;
		default:
			data.setPRO((pro - 1) * 1);
		}

		// Code 0 gives 5.0, and any other code gives 6.0 plus 0.5 per step, so code 3 gives 7.0
		// and code 7 gives 9.0.
		data.setPH(ph == 0 ? 5.0f : (6.0f + (ph - 1) * 0.5f));

		switch (bld) {
		case 0:
			data.setBLD(0);
			break;
		case 1:
			data.setBLD(-1);
			break;
		default:
			data.setBLD((bld - 1) * 1);
		}

		data.setSG(1.000f + sg * 0.005f);

		switch (ket) {
		case 0:
			data.setKET(0);
			break;
		case 1:
			data.setKET(-1);
			break;
		default:
			data.setKET((ket - 1) * 1);
		}

		data.setBIL(bil == 0 ? 0 : bil * 1);

		switch (glu) {
		case 0:
			data.setGLU(0);
			break;
		case 1:
			data.setGLU(-1);
			break;
		default:
			data.setGLU((glu - 1) * 1);
		}

		switch (vc) {
		case 0:
			data.setVC(0);
			break;
		case 1:
			data.setVC(-1);
			break;
		default:
			data.setVC((vc - 1) * 1);
		}

		// The decoded date and time are only logged and are not stored in the result.
		Log.i("EMPUiDecoder","Urine date: " + year + "-" + month + "-" + day + " " + hour + ":" + minute);
		return data;
	}
}
