/*
 * Builds a status frame carrying a sensor status word whose SpO2 bits are set from the four sensor
 * constants.
 */
package com.garvarel.medical.protocol.v1;

public class GarvarelV1StatusFrame extends GarvarelV1BaseFrame {
	public static final short GARVAREL_V1_SPO2_SENSOR_NORMAL = 0x00;
	public static final short GARVAREL_V1_SPO2_SENSOR_OFF = 0x40;
	public static final short GARVAREL_V1_SPO2_SENSOR_SEARCHING = 0x80;
	public static final short GARVAREL_V1_SPO2_SENSOR_LONG_SEARCH = 0xC0;
	
	public static final short GARVAREL_V1_STATUS_FRAME_LEN 		= 72;
	
	private short sensor = 0;
	
	public GarvarelV1StatusFrame() {
		super(GARVAREL_V1_HEADER_ID_STATUS);
	}
	
	public void setSpo2Sensor(short value) {
		// Masking with 0xff1f zeroes bits 5 to 7, where the constants 0x40, 0x80 and 0xC0 land,
		// and keeps every other bit. For example, 0x00C0 followed by 0x40 gives 0x0040.
		sensor &= 0xff1f;
		sensor |= value;
	}
	
	public short getSensor() {
		return sensor;
	}
	
	@Override
	protected short getLength() {
		return GARVAREL_V1_STATUS_FRAME_LEN;
	}

}
