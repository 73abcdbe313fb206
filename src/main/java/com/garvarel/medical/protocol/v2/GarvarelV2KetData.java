/*
 * Ketone reading decoded exactly like a glucose reading, but exposed through the ketone data
 * interface.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.ket.IKetData;

public class GarvarelV2KetData extends GarvarelV2GluData implements IKetData {

	public GarvarelV2KetData(byte[] frameArr) {
		super(frameArr);
	}

}
