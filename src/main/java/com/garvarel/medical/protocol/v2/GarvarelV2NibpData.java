/*
 * Decodes a blood pressure data frame into systolic, diastolic, mean and pulse rate values, each
 * read from a byte pair between offsets 10 and 17.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.nibp.INibpData;
import com.garvarel.util.DataTypeChangeHelper;

public class GarvarelV2NibpData extends GarvarelV2MedicalFrame implements INibpData{
	private short sys,dia,mea,pr;
	public GarvarelV2NibpData(byte[] data) {
		super(data);
		// Each pair goes to byte2int with the higher offset first, the reverse of the order
		// GarvarelV2Spo2Data uses for its pulse rate.
		sys = (short)DataTypeChangeHelper.byte2int(new byte[]{data[11],data[10]});
		dia = (short)DataTypeChangeHelper.byte2int(new byte[]{data[13],data[12]});
		mea = (short)DataTypeChangeHelper.byte2int(new byte[]{data[15],data[14]});
		pr = (short)DataTypeChangeHelper.byte2int(new byte[]{data[17],data[16]});
	}
	@Override
	public short getSys() {
		return sys;
	}

	@Override
	public boolean isSysValid() {
		// Valid only when positive, so zero, or a value turned negative by the short cast, reports
		// invalid.
		return sys > 0;
	}

	@Override
	public short getDia() {
		return dia;
	}

	@Override
	public boolean isDiaValid() {
		return dia > 0;
	}

	@Override
	public short getMea() {
		return mea;
	}

	@Override
	public boolean isMeaValid() {
		return mea > 0;
	}

	@Override
	public short getPr() {
		return pr;
	}

	@Override
	public boolean isPrValid() {
		return pr > 0;
	}

}
