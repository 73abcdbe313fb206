/*
 * Parses one data frame of 12-lead ECG, 500 samples per lead, and exposes it through IEcgData. The
 * constructor reads a little-endian heart rate at byte 10, then 12 blocks of 500 samples, and
 * optionally 500 flag bytes after them. getLeadData maps each requested lead index to a frame
 * position, and hasPacing reads the flag bytes.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.ecg.IEcgData;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.List;

public class GarvarelV2EcgData extends GarvarelV2MedicalFrame implements IEcgData {
	private static final int G_LEAD_COUNT = 12;
	private static final int G_ECG_HZ = 500;

	private List<short[]> leads = new ArrayList<short[]>();
	private int hr = -1;
	private byte[] flags;
	
	public GarvarelV2EcgData(byte[] data, boolean flag) {
		super(data);
		
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		
		// Samples follow the heart rate, so lead i starts at byte 12 + i * 1000; for example, lead
		// 1 starts at byte 1012.
		hr = buffer.getShort(10);
		
		for (int i = 0; i < getLeadCount(); i ++) {
			short[] lead = new short[G_ECG_HZ];
			
			for (int j = 0; j < G_ECG_HZ; j ++)
				lead[j] = buffer.getShort(i * G_ECG_HZ * 2 + 10 + 2 + j * 2);
			
			leads.add(lead);
		}
		
		// The flags array always holds 500 entries. When flag is false they stay zero and
		// hasPacing returns false for every sample.
		flags = new byte[G_ECG_HZ];
		
		if (flag)
			System.arraycopy(data, 10 + G_LEAD_COUNT * G_ECG_HZ * 2 + 2, flags, 0, G_ECG_HZ);
	}
	
	public GarvarelV2EcgData(byte[] data) {
		this(data, true);
	}
	
	@Override
	public boolean isBufferFull() {
		return true;
	}

	@Override
	public int getLeadDataCount() {
		return G_LEAD_COUNT;
	}

	@Override
	public int getHz() {
		return G_ECG_HZ;
	}

	@Override
	public int getLeadCount() {
		return G_LEAD_COUNT;
	}

	@Override
	public short[] getLeadData(int index) {
		if (index < 0 || index >= leads.size())
			return null;
		
		// Maps the requested lead index to the lead's position in the frame
		switch(index) {
			case 0:
				return leads.get(0);
				
			case 1:
				return leads.get(1);
				
			case 2:
				// Request 2 returns frame lead 6 and request 8 returns frame lead 4. The ECG
				// encoder's diagnosis blocks undo this mapping, so each block comes out in frame
				// order.
				return leads.get(6);
				
			case 3:
				return leads.get(7);
				
			case 4:
				return leads.get(8);
				
			case 5:
				return leads.get(9);
				
			case 6:
				return leads.get(10);
				
			case 7:
				return leads.get(11);
				
			case 8:
				return leads.get(4);
				
			case 9:
				return leads.get(3);
				
			case 10:
				return leads.get(5);
				
			case 11:
				return leads.get(2);
		}
		
		return null;
	}

	@Override
	public int getHr() {
		return hr;
	}

	public void setHr(int hr) {
		this.hr = hr;
	}

	@Override
	public boolean hasPacing(int index) {
		if (flags == null || index < 0 || index >= flags.length)
			return false;
		
		// Bit 7 of a sample's flag byte marks pacing.
		return ((flags[index] & 0x80) > 0);
	}

	@Override
	public byte[] getFlags() {
		return flags;
	}
}
