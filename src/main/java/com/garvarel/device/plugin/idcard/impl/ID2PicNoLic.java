/*
 * Passes both buffers to a new Wlt's GetBmpByBuffNoLic and returns the length that call reports,
 * unchanged.
 */
package com.garvarel.device.plugin.idcard.impl;

import ToBmp.Wlt;

import java.io.Serializable;

public class ID2PicNoLic implements Serializable{

	
	public static int decodeNohLic(byte[] wData, byte[] iData) {
		
		int length = 0;
		Wlt myWlt = new Wlt();

		if (0 == (length = myWlt.GetBmpByBuffNoLic(wData, iData))) {
			return length;
		} else {
			return length;
		}
	}

}
