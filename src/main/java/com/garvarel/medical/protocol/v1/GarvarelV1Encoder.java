/*
 * Serializes V1 frame objects into byte arrays and hands each array to the next encoder in the
 * chain. encode picks a writer by the frame's ID byte. Each writer allocates a zeroed array sized
 * for that frame type and puts the payload from byte 12 onward. Only then does it call
 * encodeHeader, because the data checksum is summed over the finished payload. encodeHeader copies
 * flags, version and ID from the frame object, so a frame whose header was never initialized
 * through inint goes out with zero flags.
 */
package com.garvarel.medical.protocol.v1;

import com.garvarel.medical.protocl.IEncoder;
import com.garvarel.util.DataTypeChangeHelper;

public class GarvarelV1Encoder extends IEncoder<GarvarelV1BaseFrame> {

    /**
     * Drops the bytes without output when no next encoder has been set.
     */
    private void encode(byte[] frame) {
        if(encoder != null) {
            encoder.encode(frame);
        }
    }

    private void encodeHeader(byte frame[], GarvarelV1BaseFrame baseFrame) {
        /*编码头*/
        frame[0] = baseFrame.getFirstFlag();
        frame[1] = baseFrame.getSecFlag();
        frame[2] = baseFrame.getVersion();
        frame[3] = baseFrame.getID();

        // Length comes from the frame type's getLength, not from the array size; the helper's two
        // bytes are stored in swapped order at 8 and 9, the same swap GarvarelV1FrameHeader undoes
        // when parsing.
        byte len[] = DataTypeChangeHelper.shortToByteArray(baseFrame.getLength());
        frame[8] = len[1];
        frame[9] = len[0];

        // 数据校验和：数据区各字节之和取补码
        byte dchecksum = 0;
        // Byte addition wraps modulo 256, so only the low 8 bits of the sum are kept.
        for(int i=GarvarelV1BaseFrame.GARVAREL_V1_HEADER_LEN; i<frame.length; i++) {
            dchecksum +=  frame[i];
        }
        // Negating the sum makes payload plus checksum add to 0 mod 256: payload bytes 0x10 and
        // 0x20 sum to 0x30, the checksum is 0xD0, and 0x30 + 0xD0 = 0x100.
        dchecksum = (byte) ((~dchecksum) + 1);
        frame[11] = dchecksum;

        // 头部校验和：除校验位本身外的头部字节之和取补码
        byte hchecksum = 0;
        // Runs after byte 11 is set, so the header checksum covers the data checksum; byte 10
        // itself is skipped, and bytes 4 to 7 are always 0.
        for(int i=0; i<GarvarelV1BaseFrame.GARVAREL_V1_HEADER_LEN; i++) {
            if(i != 10) {
                hchecksum += frame[i];
            }
        }
        hchecksum = (byte) ((~hchecksum) + 1);
        frame[10] = hchecksum;
    }

    private void encodeParam(GarvarelV1ParamFrame garvarel1ParamFrame) {
        // 52-byte parameter frame: bytes 12 and 13 are zero, SpO2 sits at 14, pulse rate at 16 and
        // 17, and the rest is zero.
        byte frame[] = new byte[52];

        /* content */
        frame[12] = 0;
        frame[13] = 0;
        frame[14] = garvarel1ParamFrame.getSpo2();

        byte tmp[] = DataTypeChangeHelper.shortToByteArray(garvarel1ParamFrame.getPr());
        frame[16] = tmp[1];
        frame[17] = tmp[0];

        encodeHeader(frame, garvarel1ParamFrame);

        encode(frame);
    }

    private void encodeStatus(GarvarelV1StatusFrame garvarel1StatusFrame) {
        // 72-byte status frame whose only payload is the sensor code at bytes 20 and 21.
        byte frame[] = new byte[72];

        byte tmp[] = DataTypeChangeHelper.shortToByteArray(garvarel1StatusFrame.getSensor());
        frame[20] = tmp[1];
        frame[21] = tmp[0];

        encodeHeader(frame, garvarel1StatusFrame);

        encode(frame);
    }

    private void encodeEcg12Channel(GarvarelV1Ecg12ChannelFrame ecg12ChannelFrame) {
        byte frame[] = new byte[GarvarelV1Ecg12ChannelFrame.GARVAREL_V1_ECG_12CHANNEL_FRAME_LEN];

        byte ecgContent[] = ecg12ChannelFrame.getRawEcgData();
        byte hr[] = DataTypeChangeHelper.shortToByteArray(ecg12ChannelFrame.getHr());

        System.arraycopy(ecgContent, 0, frame, 12, ecgContent.length);
        // Heart rate lands right after the 12000 sample bytes at 12012 and 12013, in the helper's
        // byte order without the swap used for the length field.
        frame[ecgContent.length+12] = hr[0];
        frame[ecgContent.length+13] = hr[1];
        encodeHeader(frame, ecg12ChannelFrame);

        encode(frame);
    }

    private void encodeEcgFilter(GarvarelV1EcgFilterFrame ecgFilterFrame) {
        byte frame[] = new byte[GarvarelV1EcgFilterFrame.GARVAREL_V1_ECG_FILTER_FRAME_LEN];

        frame[12] = ecgFilterFrame.getHp();
        frame[13] = ecgFilterFrame.getLp();
        frame[14] = ecgFilterFrame.getNotch();
        frame[15] = ecgFilterFrame.getState();

        encodeHeader(frame, ecgFilterFrame);

        encode(frame);
    }

    private void ecodeEcgResult(GarvarelV1AnalyseEcgResult ecgResult) {
        // Layout: state at 12, twelve ints at 13 to 60 in getter order, presence byte at 61, ten
        // result ints at 62 to 101.
        byte frame[] = new byte[GarvarelV1AnalyseEcgResult.GARVAREL_V1_ANALYSE_ECG_RESULT_LEN];

        frame[12] = ecgResult.getState();

        System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getPAxis()), 0, frame, 13, 4);
        System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getQRSAxis()), 0, frame, 17, 4);
        System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getTAxis()), 0, frame, 21, 4);
        System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getRv5()), 0, frame, 25, 4);
        System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getSv1()), 0, frame, 29, 4);
        System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getRv5sv1()), 0, frame, 33, 4);
        System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getHr()), 0, frame, 37, 4);
        System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getpRInterval()), 0, frame, 41, 4);
        System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getqRSDuration()), 0, frame, 45, 4);
        System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getpWidth()), 0, frame, 49, 4);
        System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getqTd()), 0, frame, 53, 4);
        System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getqTc()), 0, frame, 57, 4);
        frame[61] = ecgResult.getbPExist();
        for(int i=0; i<ecgResult.getResult().length; i++) {
            System.arraycopy(DataTypeChangeHelper.intToByteArray(ecgResult.getResult()[i]), 0, frame, 62+i*4, 4);
        }

        encodeHeader(frame, ecgResult);

        encode(frame);
    }

    private void encodeSpo2Wave(GarvarelV1Spo2WaveFrame spo2WaveFrame) {
        byte frame[] = new byte[72];

        // Wave bytes start at 12, so more than 60 bytes do not fit the 72-byte frame and make
        // System.arraycopy throw.
        System.arraycopy(spo2WaveFrame.getRawWave(), 0, frame, 12, spo2WaveFrame.getRawWave().length);

        encodeHeader(frame, spo2WaveFrame);

        encode(frame);
    }

    @Override
    public void encode(GarvarelV1BaseFrame object) {
        // Dispatch is by ID alone and each branch casts, so an object whose ID belongs to another
        // frame type throws ClassCastException; unknown IDs produce no output.
        if(object.getID() == GarvarelV1FrameHeader.GARVAREL_V1_HEADER_ID_PARAM) {
            encodeParam((GarvarelV1ParamFrame) object);
        } else if(object.getID() == GarvarelV1FrameHeader.GARVAREL_V1_HEADER_ID_STATUS) {
            encodeStatus((GarvarelV1StatusFrame) object);
        } else if(object.getID() == GarvarelV1FrameHeader.GARVAREL_V1_HEADER_ID_ECG_12CHANNEL) {
            encodeEcg12Channel((GarvarelV1Ecg12ChannelFrame) object);
        }  else if(object.getID() == GarvarelV1FrameHeader.GARVAREL_V1_HEADER_ID_ECG_FILTER) {
            encodeEcgFilter((GarvarelV1EcgFilterFrame) object);
        } else if(object.getID() == GarvarelV1FrameHeader.GARVAREL_V1_HEADER_ID_ANALYSE_ECG_RESULT) {
            ecodeEcgResult((GarvarelV1AnalyseEcgResult) object);
        } else if(object.getID() == GarvarelV1FrameHeader.GARVAREL_V1_HEADER_ID_SPO2_WAVE) {
            encodeSpo2Wave((GarvarelV1Spo2WaveFrame) object);
        }
    }
}
