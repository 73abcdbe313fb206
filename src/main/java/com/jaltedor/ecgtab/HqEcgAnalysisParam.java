/*
 * Inputs and output array for ECG_Analysis.analysisHqEcg, with result preallocated to 30 floats.
 */
package com.jaltedor.ecgtab;

public class HqEcgAnalysisParam {
	
	public static final int HQ_GENDER_WOMAN = 0;
	public static final int HQ_GENDER_MAN   = 1;
	
	public float[] result;
	public int age;
	public int gender;				// 见 HQ_GENDER_WOMAN 等
	public short[] data;
	public int secs;
	
	public HqEcgAnalysisParam()
	{
		result = new float[30];
		
	}
}
