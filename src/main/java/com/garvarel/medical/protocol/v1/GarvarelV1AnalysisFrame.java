/*
 * Parses a real-time analysis request sent by the terminal: after the 12-byte header the payload
 * is read as big-endian 16-bit samples for 12 leads of 5000 samples each. getEcgData then cuts one
 * 500-sample block out of every lead into a GarvarelV1EcgData for analysis.
 */
package com.garvarel.medical.protocol.v1;

import com.garvarel.medical.ecg.IEcgData;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/**
 * 终端发送的实时分析请求
 */
public class GarvarelV1AnalysisFrame extends GarvarelV1BaseFrame {

    /**
     * 12 leads × 5000 samples = 60000 values, stored lead after lead.
     */
    private short rawEcg[] = new short[12*5000];

    public GarvarelV1AnalysisFrame(byte rawFrame[]) {
        super(rawFrame);
        ByteBuffer buffer = ByteBuffer.wrap(rawFrame);

        // 设置读取的最大偏移
        ((Buffer) buffer).limit(rawFrame.length);

        // Clamped to both the array and the payload: a 12012-byte frame gives (12012-12)/2 = 6000
        // samples, a frame of 12 bytes or fewer gives 0, and unread samples stay 0.
        int count = Math.min(rawEcg.length, Math.max(0, (rawFrame.length - 12) / 2));
        for(int i=0; i<count; i++) {
            rawEcg[i] = buffer.getShort(12+i*2);
        }

    }

    public short[] getRawEcg() {
        return rawEcg;
    }

    /**
     * Block 0 to 9 picks samples block*500 to block*500+499 of every lead, e.g. block 3 reads from
     * 1500, 6500, 11500 and so on; other blocks return null.
     */
    public IEcgData getEcgData(int block) {
        if(block < 0 || block > 9) {
            return null;
        }

        GarvarelV1EcgData ecgData = new GarvarelV1EcgData();

        // Payload segments go to lead indices in the order 0, 1, 11, 9, 8, 10, then 2 to 7, so the
        // nth 5000-sample segment is not lead n.
        ecgData.addEcgData(0, rawEcg, block*500, 500);
        ecgData.addEcgData(1, rawEcg, block*500+5000, 500);
        ecgData.addEcgData(11, rawEcg, block*500+10000, 500);
        ecgData.addEcgData(9, rawEcg, block*500+15000, 500);
        ecgData.addEcgData(8, rawEcg, block*500+20000, 500);
        ecgData.addEcgData(10, rawEcg, block*500+25000, 500);

        ecgData.addEcgData(2, rawEcg, block*500+30000, 500);
        ecgData.addEcgData(3, rawEcg, block*500+35000, 500);
        ecgData.addEcgData(4, rawEcg, block*500+40000, 500);
        ecgData.addEcgData(5, rawEcg, block*500+45000, 500);
        ecgData.addEcgData(6, rawEcg, block*500+50000, 500);
        ecgData.addEcgData(7, rawEcg, block*500+55000, 500);

        return ecgData;
    }

    /**
     * -1 marks no fixed length, which makes initHeader return false for this frame.
     */
    @Override
    protected short getLength() {
        return -1;
    }

}
