package com.garvarel.device.plugin.urine;

public interface IUrineNormalData {
	
	/**
	 * Half positive is -1, below negative at 0, so do not compare these codes numerically.
	 */
	int URINE_RESULT_NEGATIVE = 0;
	int URINE_RESULT_HALF_POSITIVE = -1;
	int URINE_RESULT_POSITIVE = 1;
	/**
	 * Glucose
	 */
	int getGLU();
	/**
	 * Urobilinogen
	 */
	int getUBG();
	/**
	 * Bilirubin
	 */
	int getBIL();
	/**
	 * Ketone
	 */
	int getKET();
	/**
	 * Nitrite
	 */
	int getNIT();
	/**
	 * Protein(PRO)
	 */
	int getPRO();
	/**
	 * Ascorbic Acid
	 */
	int getVC();
	/**
	 * Blood(BLD)
	 */
	int getBLD();
	/**
	 * Leukocyte(LEU)
	 */
	int getLEU();
	/**
	 * pH
	 */
	float getPH();
	/**
	 * Specific Gravity
	 */
	float getSG();
}
