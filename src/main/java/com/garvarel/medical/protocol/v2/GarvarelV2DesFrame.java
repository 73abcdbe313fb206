/*
 * Description frame carrying a version from byte 10 and a functions byte from byte 12; the ECG
 * decoder turns optional parsing on or off from that version.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2DesFrame extends GarvarelV2MedicalFrame{
	private byte ver;
	private byte func;
	
	public GarvarelV2DesFrame(byte[] data) {
		super(data);
		
		if (data.length < 9)
			return;
		
		ver = data[10];
		func = data[12];
	}
	
	public byte getVersion() {
		return ver;
	}
	
	public byte getFunctions() {
		return func;
	}
}
