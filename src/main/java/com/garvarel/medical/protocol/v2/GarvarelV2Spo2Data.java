/*
 * Decodes a blood oxygen data frame: pulse rate from bytes 10 and 11, saturation from byte 12,
 * signal from byte 13, and a wave block whose size depends on the frame length.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.spo2.ISpo2Data;
import com.garvarel.util.DataTypeChangeHelper;

public class GarvarelV2Spo2Data extends GarvarelV2MedicalFrame implements ISpo2Data{
	/**
	 * 0x7D is 125, the fixed wave size used for long frames.
	 */
	private static final int G_SPO2_P1_DATA_LEN = 0x7D;
	private short pr;
	private byte spo2,signal;
	private byte[] wave;
	private int dLen;
	public GarvarelV2Spo2Data(byte[] data) {
		super(data);
		// Bytes go to byte2int in ascending offset order, unlike the blood pressure frames.
		pr = (short)DataTypeChangeHelper.byte2int(new byte[]{data[10],data[11]});
		spo2 = data[12];
		signal = data[13];
		// long frames carry a fixed-size wave, shorter ones a length-prefixed wave
		if(getLengthByBytes(data) + 5 >= 264)
		{
			// Long frames (declared length plus 5 of at least 264) copy 125 bytes from offset 14,
			// clipped to the array, so a short array leaves trailing zeros while dLen stays 125.
			wave = new byte[G_SPO2_P1_DATA_LEN];
			dLen = G_SPO2_P1_DATA_LEN;
			System.arraycopy(data, 8 + 6, wave, 0,
					Math.max(0, Math.min(G_SPO2_P1_DATA_LEN, data.length - (8 + 6))));
		}else
		{
			dLen = DataTypeChangeHelper.byte2int(new byte[]{data[8 + 6]
					,data[8 + 7]});
			// The declared count is capped by the bytes after offset 16; for example, a count of
			// 50 in a 40-byte array gives 24.
			dLen = Math.min(dLen, Math.max(0, data.length - (8 + 8)));
			// With a count of zero the wave stays null.
			if(dLen > 0)
			{
				wave = new byte[dLen];
				System.arraycopy(data, 8 + 8, wave, 0, dLen);
			}
		}
	}

	@Override
	public short getPr() {
		return pr;
	}

	@Override
	public byte getSpo2() {
		return spo2;
	}

	@Override
	public boolean isPrValid() {
		return pr > 0;
	}

	@Override
	public boolean isSpo2Valid() {
		return spo2 > 0;
	}

	@Override
	public byte[] getWave() {
		return wave;
	}

	@Override
	public int getWaveHz() {
		// Returns the wave sample count, which is 125 for long frames.
		return dLen;
	}
}
