/*
 * Glucose state adds an error byte and a countdown byte to the generic medical state.
 */
package com.garvarel.medical.glu;

import com.garvarel.medical.IMedicalState;

public interface IGluState extends IMedicalState{
	public final static byte ERR_NONE = 0;
	public final static byte ERR_USED = 5;
	public final static byte ERR_SWITCH_WITH_INSERTED = 8;
	
	/**
	 * State codes 1 to 4 and -1 do not overlap the error codes 0, 5 and 8.
	 */
	public final static byte STATE_IDEL = 1;
	public final static byte STATE_INSERTED = 2;
	public final static byte STATE_MEASURE = 3;
	public final static byte STATE_COMPLETE = 4;
	public final static byte STATE_UNKNOWN = -1;

	public byte getError();
	public byte getCountDown();
}
