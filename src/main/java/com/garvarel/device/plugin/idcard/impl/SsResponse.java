/*
 * Adds three status bytes and an optional four-byte data field to a command code.
 */
package com.garvarel.device.plugin.idcard.impl;

public class SsResponse extends SsCommand{
	
	private byte[] mData;
	
	/**
	 * Ignores a null source or one with fewer than index + 4 bytes, so index 10 needs at least 14.
	 * The four-byte array is made once and overwritten on later calls.
	 */
	public void setData(byte[] source, int index) {
		if(source == null) {
			return;
		}
		if((index + 4) > source.length) {
			return;
		}
		
		if(mData == null) {
			mData = new byte[4];
		}
		
		System.arraycopy(source, index, mData, 0, 4);
	}
	
	public byte[] getData() {
		return mData;
	}
	
	public SsResponse(byte cmd, byte sw1, byte sw2, byte sw3) {
		super(cmd);
		this.sw1 = sw1;
		this.sw2 = sw2;
		this.sw3 = sw3;
		
	}
	
	/**
	 * 长度
	 */
    private short length;
    
    private byte cmd; 
    
    private byte sw1; 
    
    private byte sw2; 
    
    private byte sw3; 

    /**
     * True only when sw1 and sw2 are both 0 and sw3 is 0x90 or 0x9F.
     */
    public boolean isSuccess() {
    	return !(sw1 != 0x00 || sw2 != 0x00 || 
    			(sw3 != (byte) 0x90 &&
    				sw3 != (byte) 0x9F));
    }

    public short getLength() {
        return length;
    }
    
    public void setLength(short length) {
    	this.length = length;
    }

}
