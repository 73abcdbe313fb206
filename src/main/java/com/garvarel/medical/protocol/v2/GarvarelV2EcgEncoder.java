/*
 * Encodes ECG-ID frames on top of the common encoder. It adds a set command that carries the
 * filter codes and a diagnosis frame sized for ten seconds of 12-lead data plus age and gender.
 * Frames with any other nonzero ID skip this encoder and go straight to the next one.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.ecg.IEcgData;
import com.garvarel.util.DataTypeChangeHelper;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.List;

public class GarvarelV2EcgEncoder extends GarvarelV2CommonEncoder {

	@Override
	protected byte[] encode(GarvarelV2CommandFrame frame) {
		if (frame.getCommandID() != GarvarelV2CommandFrame.GARVAREL_V2_COMMAND_ID_SET) {
			return super.encode(frame);
		} else {
			GarvarelV2EcgConfCommand eFrame = (GarvarelV2EcgConfCommand) frame;
			byte[] common = getCommonData(frame);
			
			// Adds 11 bytes to the 17-byte common block: the three filter codes take bytes 23 to
			// 25, and the length at byte 1 rises from 12 to 23.
			byte[] data = new byte[common.length + 3 + 8];
			
			System.arraycopy(common, 0, data, 0, common.length);
			
			data[common.length + 8] = eFrame.getHp();
			data[common.length + 7] = eFrame.getLp();
			data[common.length + 6] = eFrame.getNotch();
			data[1] = (byte) (data[1] + 3 + 8);
			
			return data;
		}
	}

	/**
	 * Writes a lead's samples little-endian, starting 10 bytes past the offset to leave room for
	 * the frame header; 500 samples fill the 1000 bytes reserved per record.
	 */
	private void fillByteBuffer(ByteBuffer buffer, short[] lead, int offset) {
		for (int i = 0; i < lead.length; i ++)
			buffer.putShort(offset + 10 + i * 2, lead[i]);
	}
	
	@Override
	protected byte[] encodeOther(GarvarelV2MedicalFrame frame) {
		if (frame.getActionID() == GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_DIAG) {
			GarvarelV2EcgDiagData eFrame = (GarvarelV2EcgDiagData) frame;
			
			byte[] data = new byte[120014];
			ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
			List<IEcgData> list = eFrame.getData();
			
			// A diagnosis frame without a list yields null, which makes the common encode hand the
			// frame to the next encoder.
			if (list == null)
				return null;
			
			// Each lead is written as one block holding all seconds
			for (int i = 0; i < list.size(); i ++) {
				short[] lead = list.get(i).getLeadData(0);
				
				// With s records, block k starts at k * s * 1000 and record i sits i * 1000 into
				// it. With s = 10, record 3 of block 2 begins at 23000, plus the 10-byte header.
				fillByteBuffer(buffer, lead, i * 1000);
				fillByteBuffer(buffer, list.get(i).getLeadData(1), list.size() * 1000 + i * 1000);
				fillByteBuffer(buffer, list.get(i).getLeadData(11), list.size() * 2000 + i * 1000);
				fillByteBuffer(buffer, list.get(i).getLeadData(9), list.size() * 3000 + i * 1000);
				fillByteBuffer(buffer, list.get(i).getLeadData(8), list.size() * 4000 + i * 1000);
				fillByteBuffer(buffer, list.get(i).getLeadData(10), list.size() * 5000 + i * 1000);
				fillByteBuffer(buffer, list.get(i).getLeadData(2), list.size() * 6000 + i * 1000);
				fillByteBuffer(buffer, list.get(i).getLeadData(3), list.size() * 7000 + i * 1000);
				fillByteBuffer(buffer, list.get(i).getLeadData(4), list.size() * 8000 + i * 1000);
				fillByteBuffer(buffer, list.get(i).getLeadData(5), list.size() * 9000 + i * 1000);
				fillByteBuffer(buffer, list.get(i).getLeadData(6), list.size() * 10000 + i * 1000);
				fillByteBuffer(buffer, list.get(i).getLeadData(7), list.size() * 11000 + i * 1000);
			}
			
			// Trailer flag byte: bit 0 is set when age is positive, bit 1 when gender is positive,
			// and bit 2 always. For example, age 45 with gender 0 gives 0x05.
			data[data.length - 4] = (byte) (((eFrame.getAge() > 0) ? 1 : 0) | (eFrame.getGender() > 0 ? 2 : 0) | 4);
			byte[] sAge = DataTypeChangeHelper.shortToByteArray((short) eFrame.getAge());
			data[data.length - 3] = sAge[1];
			data[data.length - 2] = sAge[0];
			data[data.length - 1] = (byte) eFrame.getGender();
			
			// The length field counts everything after the 5-byte prefix: 120014 - 5 = 120009.
			byte[] help = DataTypeChangeHelper.int2byte(data.length - 5);
			
			data[0] = (byte) frame.getFrameID();
			data[1] = help[0];
			data[2] = help[1];
			data[3] = help[2];
			data[4] = help[3];
			data[5] = (byte) frame.getActionID();
			data[6] = 7;
			
			return buffer.array();
		} else
			return null;
	}
	
	@Override
	public void encode(GarvarelV2Frame frame) {
		// Handshake frames with ID 0 also go to the common encoder, which handles them.
		if (frame.getFrameID() == GarvarelV2Frame.GARVAREL_V2_FREAME_ID_ECG || frame.getFrameID() == 0)
			super.encode(frame);
		else
			if (encoder != null)
				encoder.encode(frame);
	}
}
