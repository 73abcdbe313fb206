package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.nibp.INibpState;
import com.garvarel.util.DataTypeChangeHelper;

public class GarvarelV2NibpState extends GarvarelV2MedicalFrame implements INibpState{
	private byte state,err;
	private short press;
	public GarvarelV2NibpState(byte[] data) {
		super(data);
		// Pressure uses the same reversed pair order as GarvarelV2NibpData. State is byte 12 and
		// error is byte 14.
		press = (short)DataTypeChangeHelper.byte2int(new byte[]{data[11],data[10]});
		state = data[12];
		err = data[14];
	}
	@Override
	public byte getState() {
		return state;
	}

	@Override
	public short getCurrentPress() {
		return press;
	}

	@Override
	public boolean isCurrentPressValid() {
		return press > 0;
	}
	@Override
	public byte getError()
	{
		return err;
	}
}
