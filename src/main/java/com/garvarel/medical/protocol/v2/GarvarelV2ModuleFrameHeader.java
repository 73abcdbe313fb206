/*
 * Frame header whose id is either byte 5 of raw data or passed in directly.
 */
package com.garvarel.medical.protocol.v2;

public class GarvarelV2ModuleFrameHeader extends GarvarelV2FrameHeader{

	public GarvarelV2ModuleFrameHeader(byte[] data) {
		super(data[5]);
	}
	public GarvarelV2ModuleFrameHeader(byte fid)
	{
		super(fid);
	}
}
