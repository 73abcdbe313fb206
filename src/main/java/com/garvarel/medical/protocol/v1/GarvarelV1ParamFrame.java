/*
 * Holds one vital-signs parameter frame: heart rate, SpO2, pulse rate, and systolic, diastolic and
 * mean pressure. The byte-array constructor lets the base class take the header, then reads each
 * value from bytes 12 to 22. The no-argument constructor tags a new frame with the parameter
 * header ID so it can be filled by hand. Each isXValid method checks its field against a fixed
 * range, and getLength reports the 52-byte frame size to the base class.
 */
package com.garvarel.medical.protocol.v1;

import com.garvarel.util.DataTypeChangeHelper;

public class GarvarelV1ParamFrame extends GarvarelV1BaseFrame {
	public final static short GARVAREL_V1_PARAM_FRAME_LEN 	= 52;
	
	private short hr;
	private byte spo2;
	private short pr;
	
	private short sys;
	private short dia;
	private short map;
	
	public GarvarelV1ParamFrame () {
		super(GARVAREL_V1_HEADER_ID_PARAM);
	}
	
	public GarvarelV1ParamFrame(byte[] data) {
		super(data);
		// Each two-byte value is handed to the helper with its bytes reversed, so the byte at 13
		// comes before the byte at 12.
		hr = (short) DataTypeChangeHelper.byte2int(new byte[] {data[13], data[12]});
		// SpO2 is a single signed byte, so wire values above 127 read back negative and fail
		// isSpo2Valid.
		spo2 = data[14];
		pr = (short) DataTypeChangeHelper.byte2int(new byte[] {data[16], data[15]});
		sys = (short) DataTypeChangeHelper.byte2int(new byte[] {data[18], data[17]});
		dia = (short) DataTypeChangeHelper.byte2int(new byte[] {data[20], data[19]});
		map = (short) DataTypeChangeHelper.byte2int(new byte[] {data[22], data[21]});
	}
	
	public short getHr() {
		return hr;
	}
	
	public boolean isHrValid() {
		// Only 10 to 400 inclusive passes; 9 and 401 both fail.
		return (hr >= 10 && hr <= 400);
	}

	public void setHr(short hr) {
		this.hr = hr;
	}

	public byte getSpo2() {
		return spo2;
	}
	
	public boolean isSpo2Valid() {
		return !(spo2 < 0 || spo2 > 100);
	}

	public void setSpo2(byte spo2) {
		this.spo2 = spo2;
	}

	public void setPr(short pr) {
		this.pr = pr;
	}

	public short getPr() {
		return pr;
	}
	
	public boolean isPrValid() {
		return (pr >= 10 && pr <= 400);
	}

	@Override
	protected short getLength() {
		return GARVAREL_V1_PARAM_FRAME_LEN;
	}

	public short getSys() {
		return sys;
	}

	public void setSys(short sys) {
		this.sys = sys;
	}
	
	public boolean isSysValid() {
		return !(sys < 0 || sys > 300);
	}

	public short getDia() {
		return dia;
	}

	public void setDia(short dia) {
		this.dia = dia;
	}
	
	public boolean isDiaValid() {
		return !(dia < 0 || dia > 300);
	}

	public short getMap() {
		return map;
	}

	public void setMap(short map) {
		this.map = map;
	}
	
	public boolean isMapValid() {
		return !(map < 0 || map > 300);
	}
}
