/*
 * Decodes a glucose data frame into one float reading.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.glu.IGluData;
import com.garvarel.util.DataTypeChangeHelper;

public class GarvarelV2GluData extends GarvarelV2MedicalFrame implements IGluData {
	private float value;

	public GarvarelV2GluData(byte[] frameArr) {
		super(frameArr);
		// Passes the four bytes at indices 10 to 13 to the helper in frame order, so a frame
		// shorter than 14 bytes throws.
		value = DataTypeChangeHelper.bytes2float(new byte[]{frameArr[GarvarelV2MedicalFrame.GARVAREL_MEDICAL_FRAME_DATA_INDEX],
				frameArr[GarvarelV2MedicalFrame.GARVAREL_MEDICAL_FRAME_DATA_INDEX + 1],
				frameArr[GarvarelV2MedicalFrame.GARVAREL_MEDICAL_FRAME_DATA_INDEX + 2],
				frameArr[GarvarelV2MedicalFrame.GARVAREL_MEDICAL_FRAME_DATA_INDEX + 3]});
	}

	@Override
	public float getValue() {
		return value;
	}

	@Override
	public boolean isValid() {
		// Every decoded reading reports itself valid; no check is made.
		return true;
	}

}
