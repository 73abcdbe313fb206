/*
 * Holds one outgoing V1 frame of 12-lead ECG: 500 samples per lead packed as 16-bit values in a
 * 12000-byte buffer, plus a heart rate. GarvarelV1Encoder copies the buffer into the frame after
 * the header and appends the heart rate.
 */
package com.garvarel.medical.protocol.v1;

import java.nio.ByteBuffer;

/**
 * 12导联心电数据帧<br>
 * 
 */
public class GarvarelV1Ecg12ChannelFrame extends GarvarelV1BaseFrame {
    
    public static final int GARVAREL_V1_ECG_LEAD_I = 0;
    public static final int GARVAREL_V1_ECG_LEAD_II = 1;
    public static final int GARVAREL_V1_ECG_LEAD_III = 2;
    public static final int GARVAREL_V1_ECG_LEAD_AVR = 3;
    public static final int GARVAREL_V1_ECG_LEAD_AVL = 4;
    public static final int GARVAREL_V1_ECG_LEAD_AVF = 5;
    public static final int GARVAREL_V1_ECG_LEAD_C1 = 6;
    public static final int GARVAREL_V1_ECG_LEAD_C2 = 7;
    public static final int GARVAREL_V1_ECG_LEAD_C3 = 8;
    public static final int GARVAREL_V1_ECG_LEAD_C4 = 9;
    public static final int GARVAREL_V1_ECG_LEAD_C5 = 10;
    public static final int GARVAREL_V1_ECG_LEAD_C6 = 11;
    
    /**
     * The encoder fills bytes 12 to 12011 with samples and bytes 12012 to 12013 with the heart
     * rate; the rest of the 12024 bytes stay 0.
     */
    public static final short GARVAREL_V1_ECG_12CHANNEL_FRAME_LEN = 12024;
    
    /**
     * 心电原始数据，12个导联都在此数组，每个导联500个采样点，
     * 排列格式为:[I]:[II][III]...[V6]
     */
    private ByteBuffer  buffer         = ByteBuffer.wrap(new byte[12000]);
    private short hr;
    
    public GarvarelV1Ecg12ChannelFrame() {
        super(GARVAREL_V1_HEADER_ID_ECG_12CHANNEL);
    }

    
    /**
     * 设置导联的数据，
     * @param lead 导联定义
     * @param ecgData 导联的心电数据
     * */
    public void setEcgData(int lead, short[] ecgData) {
        // Leads outside 0 to 11 are ignored; the lead constants above give the slot order.
        if (!(lead >= 0 && lead <= 11)) {
            return ;
        }
        // Each lead owns 500 × 2 = 1000 bytes, so lead 2 starts at byte 2000. putShort writes
        // big-endian because the wrapped buffer keeps its default order. More than 500 samples run
        // into the next lead's slot, or past the buffer end, which throws
        // IndexOutOfBoundsException.
        int index = 500*2*lead;
        for (int i = 0; i < ecgData.length; i++) {
            buffer.putShort(index+i*2, ecgData[i]);
        }
        return;
    }
    
    /**
     * 获取原始的心电数据
     * */
    public byte[] getRawEcgData() {
        // Returns the buffer's backing array, not a copy.
        return buffer.array();
    }
    
    public void setHr(short hr) {
        this.hr = hr;
    }
    
    public short getHr() {
        return hr;
    }
    
    @Override
    protected short getLength() {
        return GARVAREL_V1_ECG_12CHANNEL_FRAME_LEN;
    }
    
}
