/*
 * Parses DT-8806H replies framed by 0x02 ... 0x03 0x0d 0x0a. A frame is 11 bytes without a
 * checksum or 12 bytes with one. Frames that pass their checks send a Celsius reading between 0
 * and 60 to the next decoder. Failed checks send the marker -200 for a 12-byte frame and -100 for
 * the others.
 */
package com.garvarel.device.plugin.temp;

import com.garvarel.medical.protocl.BytesToMessageDecoder;

public class CemDt8806HDecoder extends BytesToMessageDecoder{
	private byte[] buff = new byte[20];
	private int index = 0;
	
	@Override
	public void init(){
		index = 0;
		super.init();
	}
	
	/**
	 * Mode 0 always fails. Bytes 2-5 must be ASCII digits. Mode 1 stops there, and mode 2 or 3
	 * also checks the XOR checksum.
	 */
	private boolean checkNum(int mode){
		if (mode == 0)return false;
		for (int i=2;i<6;i++){
			if (buff[i]<0x30||buff[i]>0x39){
				return false;
			}
		}
		if (mode == 1)return true;
		byte crc = 0;
		// For a 12-byte frame, index-4 is 8, so bytes 0-7 are XORed and compared with byte 8.
		for (int i=0;i<index-4;i++){
			crc^=buff[i];
		}
		return crc==buff[index-4];
	}
	
	private int detectType(){
		if (index == 11)return 1;// frame without checksum
		if (index == 12)return 2;// frame with checksum
		if (index > 12) return 3;// too large
		return 0;
	}
	
	@Override
	public void decode(byte[] data) {
		for (int i=0;i<data.length;i++){
			
			// a frame starts with 0x02
			if (!(index ==0&&data[i]!=0x02)){
				buff[index++] = data[i];
			} else {
				continue;
			}
			// a frame ends with 0x03 0x0d 0x0a
			if (data[i] == 0x0a){
				if (index>2&&buff[index-2] == 0x0d&&buff[index-3] == 0x03){
					CommonTempData tempdata = new CommonTempData();
					int type = detectType();		
					if (checkNum(type)){
						// Payload such as "0986;1" splits into "0986" and "1". The first part,
						// 986, is 98.6 °F, which is 37.0 °C.
						String t = new String(buff,2,6);
						
						String[] subs = t.split(";");
						if (subs.length>=2){
							
							
							int itemp = Integer.parseInt(subs[0]);
							int ntc = Integer.parseInt(subs[1].substring(0, 1));
							
							float temp = (itemp/10.0f-32)/1.8f;
							// Readings outside 0-60 °C are dropped without any callback.
							if (temp>=0&&temp<=60){
								tempdata.setTemperature(temp);
								if (getDecoder()!=null)getDecoder().decode(tempdata);
							}
							
						}
					} else {
						if (type == 2){
							tempdata.setTemperature(-200);
						} else {
							tempdata.setTemperature(-100);
						}
						if (getDecoder()!=null)getDecoder().decode(tempdata);
					}
					
					index = 0;
				}
			}
			// A frame that fills all 20 bytes without a terminator is discarded, and parsing
			// starts over.
			if (index == buff.length)index = 0;
		}
	}

}
