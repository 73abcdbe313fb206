/*
 * Holds two short buffers of 12 elements each.
 */
package com.jaltedor.ecgtab;

public class HqEcgLeadData {
	public short[] buffer1;
	public short[] buffer2;
	
	public HqEcgLeadData()
	{
		buffer1 = new short[12];
		buffer2 = new short[12];
	}
}
