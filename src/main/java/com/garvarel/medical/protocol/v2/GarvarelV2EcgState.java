/*
 * Decodes an ECG state frame into a lead-off bitmask and answers per-electrode queries from it.
 * The constructor reads one little-endian 16-bit value at the medical data offset, index 10. Each
 * hasLead*Off method tests one bit, and hasChanged compares whole masks.
 */
package com.garvarel.medical.protocol.v2;

import com.garvarel.medical.ecg.IEcgState;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class GarvarelV2EcgState extends GarvarelV2MedicalFrame implements
		IEcgState {
	
	/**
	 * Bits 0 to 8 of leadInfo, one per electrode; a set bit means that lead is off. For example,
	 * 0x0005 sets F and R, so hasLeadFOff and hasLeadROff are true and the rest are false.
	 */
	public static final short LEAD_INFO_MASK_F = 0x01;
	public static final short LEAD_INFO_MASK_L = 0x02;
	public static final short LEAD_INFO_MASK_R = 0x04;
	public static final short LEAD_INFO_MASK_C1 = 0x08;
	public static final short LEAD_INFO_MASK_C2 = 0x10;
	public static final short LEAD_INFO_MASK_C3 = 0x20;
	public static final short LEAD_INFO_MASK_C4 = 0x40;
	public static final short LEAD_INFO_MASK_C5 = 0x80;
	public static final short LEAD_INFO_MASK_C6 = 0x100;
	
	private short leadInfo;

	public GarvarelV2EcgState(byte[] frameArr) {
		super(frameArr);
		ByteBuffer buffer = ByteBuffer.wrap(frameArr).order(ByteOrder.LITTLE_ENDIAN);
		// Reads bytes 10 and 11, so a frame shorter than 12 bytes throws
		// IndexOutOfBoundsException.
		leadInfo = buffer.getShort(GarvarelV2MedicalFrame.GARVAREL_MEDICAL_FRAME_DATA_INDEX);
	}

	@Override
	public boolean hasLeadOff() {
		// True for any non-zero mask, including bits outside the nine masks.
		return leadInfo != 0;
	}

	@Override
	public boolean hasLeadFOff() {
		return (leadInfo & LEAD_INFO_MASK_F) > 0;
	}

	@Override
	public boolean hasLeadROff() {
		return (leadInfo & LEAD_INFO_MASK_R) > 0;
	}

	@Override
	public boolean hasLeadLOff() {
		return (leadInfo & LEAD_INFO_MASK_L) > 0;
	}

	@Override
	public boolean hasLeadC1Off() {
		return (leadInfo & LEAD_INFO_MASK_C1) > 0;
	}

	@Override
	public boolean hasLeadC2Off() {
		return (leadInfo & LEAD_INFO_MASK_C2) > 0;
	}

	@Override
	public boolean hasLeadC3Off() {
		return (leadInfo & LEAD_INFO_MASK_C3) > 0;
	}

	@Override
	public boolean hasLeadC4Off() {
		return (leadInfo & LEAD_INFO_MASK_C4) > 0;
	}

	@Override
	public boolean hasLeadC5Off() {
		return (leadInfo & LEAD_INFO_MASK_C5) > 0;
	}

	@Override
	public boolean hasLeadC6Off() {
		return (leadInfo & LEAD_INFO_MASK_C6) > 0;
	}

	@Override
	public short getLeadOff() {
		return leadInfo;
	}

	@Override
	public boolean hasChanged(IEcgState state) {
		// Compares the raw masks, so a difference in any bit counts. A null state throws
		// NullPointerException.
		return leadInfo != state.getLeadOff();
	}

}
