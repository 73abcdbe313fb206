/*
 * Describes an ECG filter and gain setting, sent as a set command on the ECG frame ID. The
 * constants list the allowed codes for high-pass, low-pass, notch and gain. Fields default to all
 * filters closed and gain code 2. The byte-array constructor reads the three filter codes back
 * from bytes 23 to 25, the same positions the ECG encoder writes them to.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2EcgConfCommand extends GarvarelV2CommandFrame {
	public static final byte GARVAREL_V2_ECG_HP_CLOSED = 0;
	public static final byte GARVAREL_V2_ECG_HP_005HZ = 1;
	public static final byte GARVAREL_V2_ECG_HP_015HZ = 2;
	public static final byte GARVAREL_V2_ECG_HP_025HZ = 3;
	public static final byte GARVAREL_V2_ECG_HP_050HZ = 4;
	
	public static final byte GARVAREL_V2_ECG_LP_CLOSED = 0;
	public static final byte GARVAREL_V2_ECG_LP_20HZ = 1;
	public static final byte GARVAREL_V2_ECG_LP_30HZ = 2;
	public static final byte GARVAREL_V2_ECG_LP_40HZ = 3;
	
	public static final byte GARVAREL_V2_ECG_NOTCH_CLOSED = 0;
	public static final byte GARVAREL_V2_ECG_NOTCH_50HZ = 1;
	public static final byte GARVAREL_V2_ECG_NOTCH_60HZ = 2;
	
	public static final byte GARVAREL_V2_ECG_05_GAIN = 1;
	public static final byte GARVAREL_V2_ECG_10_GAIN = 2;
	public static final byte GARVAREL_V2_ECG_20_GAIN = 3;

	/**
	 * These defaults are used by the no-argument constructor, so a command whose filters are never
	 * set sends closed filters.
	 */
	private byte hp = GARVAREL_V2_ECG_HP_CLOSED;
	private byte lp = GARVAREL_V2_ECG_LP_CLOSED;
	private byte notch = GARVAREL_V2_ECG_NOTCH_CLOSED;
	private byte gain = GARVAREL_V2_ECG_10_GAIN;
	
	public GarvarelV2EcgConfCommand() {
		super(GARVAREL_V2_FREAME_ID_ECG, GARVAREL_V2_ACTION_ID_CMD, GARVAREL_V2_COMMAND_ID_SET);
	}
	
	public GarvarelV2EcgConfCommand(byte hp, byte lp, byte notch, byte gain) {
		super(GARVAREL_V2_FREAME_ID_ECG, GARVAREL_V2_ACTION_ID_CMD, GARVAREL_V2_COMMAND_ID_SET);
		
		this.hp = hp;
		this.lp = lp;
		this.notch = notch;
		this.gain = gain;
	}
	
	public GarvarelV2EcgConfCommand(byte[] data) {
		super(data);
		
		// High-pass sits at byte 25, low-pass at 24 and notch at 23, which are the slots the ECG
		// encoder fills after the 17-byte common block.
		hp = data[25];
		lp = data[24];
		notch = data[23];
	}

	public byte getHp() {
		return hp;
	}

	public void setHp(byte hp) {
		this.hp = hp;
	}

	public byte getLp() {
		return lp;
	}

	public void setLp(byte lp) {
		this.lp = lp;
	}

	public byte getNotch() {
		return notch;
	}

	public void setNotch(byte notch) {
		this.notch = notch;
	}

	public byte getGain() {
		return gain;
	}

	public void setGain(byte gain) {
		this.gain = gain;
	}
}
