/*
 * Collects bytes into fixed 10-byte frames and turns each full frame into a Celsius temperature
 * for the next decoder.
 */
package com.garvarel.device.plugin.temp;

import com.garvarel.medical.protocl.BytesToMessageDecoder;

public class CEMDT806Decoder extends BytesToMessageDecoder {
	private byte[] buff = new byte[10];
	private int index = 0;
	
	@Override
	public void init(){
		index = 0;
		super.init();
	}

	@Override
	public void decode(byte[] data) {
		
		for (int i=0;i<data.length;i++){
			buff[index++] = data[i];
			if (index ==10){
				CommonTempData tempdata = new CommonTempData();
				// bytes 7-8 hold tenths of a degree Fahrenheit
				int tmp = (buff[7]<<8) |(buff[8]&0xFF);
				// With raw value 986, this gives 98.6 °F and (98.6 - 32) / 1.8 = 37.0 °C.
				float temp = (tmp/10.0f-32)/1.8f;
				tempdata.setTemperature(temp);
				index = 0;
				if (getDecoder()!=null)getDecoder().decode(tempdata);
			}
			
		}
	}

}
