/*
 * Models the 12-byte V1 frame header: two flag bytes, version, ID, a 16-bit length at bytes 8 and
 * 9, a header checksum at 10 and a data checksum at 11. Outgoing frames are built with an ID and
 * get flags, version and length from initHeader, which takes the length from the subclass's
 * getLength. Incoming frames are built from raw bytes and take every field from them.
 * GarvarelV1Encoder writes these fields back into byte arrays and computes the checksums itself.
 */
package com.garvarel.medical.protocol.v1;

import android.util.Log;

import com.garvarel.util.DataTypeChangeHelper;

/**
 * V1协议帧头部实现<br>
 * <br>
 * <b>使用方法：</b>继承GareaV1FrameHeader类，然后实现{@link #getLength() getLength()}<br>
 * <p>本类已经对部分逻辑做了实现，用户需要实现 {@link #getLength() getLength()}方法</p>
 */
public abstract class GarvarelV1FrameHeader {

    public static final int            GARVAREL_V1_HEADER_LEN                = 12;
    public static final byte           GARVAREL_V1_HEADER_FLAG_1             = 0X55;
    public static final byte           GARVAREL_V1_HEADER_FLAG_2             = (byte)0XAA;
    public static final byte           GARVAREL_V1_VERSION                   = 0X00;

    public static final byte           GARVAREL_V1_HEADER_ID_SPO2_WAVE       = 0x02;
    public static final byte           GARVAREL_V1_HEADER_ID_PARAM           = 0x03;
    public static final byte           GARVAREL_V1_HEADER_ID_STATUS          = 0x04;
    public static final byte           GARVAREL_V1_HEADER_ID_SET_ECG_FILTER  = 0x05;
    public static final byte           GARVAREL_V1_HEADER_ID_ANALYSE_ECG     = 0x06;
    public static final byte           GARVAREL_V1_HEADER_ID_RESET_ECG       = 0x07;

    public static final byte           GARVAREL_V1_HEADER_ID_ECG_12CHANNEL   = 0x21;
    public static final byte           GARVAREL_V1_HEADER_ID_ECG_FILTER      = 0x23;
    public static final byte           GARVAREL_V1_HEADER_ID_ANALYSE_ECG_RESULT  = 0x22;

    private byte                       flag[]                             = new byte[2];
    private byte                       ver;
    /**
     * -1 marks an unset ID; initHeader returns false while it is negative.
     */
    private byte                       id                                 = -1;

    private byte hChk;
    private byte dChk;

    private short len = -1;

    public GarvarelV1FrameHeader(byte elementId) {
        this.id = elementId;
    }

    /**
     * Raw frames shorter than 12 bytes leave flags and version at 0, and ID and length at -1.
     */
    public GarvarelV1FrameHeader(byte rawFrame[]) {
        if(rawFrame.length >= GARVAREL_V1_HEADER_LEN) {
            flag[0] = rawFrame[0];
            flag[1] = rawFrame[1];
            ver = rawFrame[2];
            id = rawFrame[3];

            // Bytes 9 and 8 are passed in that order, mirroring the swap GarvarelV1Encoder applies
            // when writing the length.
            len = (short) DataTypeChangeHelper.byte2int(new byte[]{rawFrame[9], rawFrame[8]});

            hChk = rawFrame[10];
            dChk = rawFrame[11];
        }
    }

    public byte getFirstFlag() {
        return flag[0];
    }

    public byte getSecFlag() {
        return flag[1];
    }

    public byte getVersion() {
        return ver;
    }

    public void setID(byte elementId) {
        this.id = elementId;
    }

    public byte getID() {
        return this.id;
    }

    /**
     * initHeader overwrites this with getLength, so set it afterwards if it must differ.
     */
    public void setFrameLength(short len) {
        this.len = len;
    }

    /**
     * 获取帧序列长度
     * @return 帧长度
     * */
    public short getFrameLength() {
        return this.len;
    }

    public byte getHeaderCheckSum() {
        return hChk;
    }

    public byte getDataCheckSum() {
        return dChk;
    }

    public boolean initHeader() {

        // Length always comes from the subclass, so the analysis frame's -1 makes the call fail.
        this.len = getLength();

        // On failure the flags and version are not set and keep their previous values.
        if (id < 0 || len < 0) {
            Log.i("GareaV1FrameHeader", "=======================================");
            return false;
        }

        this.flag[0] = GARVAREL_V1_HEADER_FLAG_1;
        this.flag[1] = GARVAREL_V1_HEADER_FLAG_2;
        this.ver = GARVAREL_V1_VERSION;

        return true;
    }

    /**
     * Performs no check and always returns true.
     */
    public boolean checkHeader() {
        return true;
    }

    protected abstract short getLength();

}
