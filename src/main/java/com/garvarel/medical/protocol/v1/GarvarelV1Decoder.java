/*
 * Turns raw V1 byte frames from the host into frame objects by their ID byte and passes each one
 * to the next decoder in the chain.
 */
package com.garvarel.medical.protocol.v1;

import com.garvarel.medical.protocl.IDecoder;

/**
 * 底层透传解码器 主要上位机发送实时心电分析、修改心电滤波参数等
 * <br>
 * <br>已经实现了 {@link com.garvarel.medical.protocl.IDecoder 透传解码器接口} </b>
 */
public class GarvarelV1Decoder extends IDecoder<byte[]> {

    public void encode(GarvarelV1BaseFrame frame) {
        if(decoder != null) {
            decoder.decode(frame);
        }
    }

    @Override
    public void decode(byte[] o) {
        // Anything shorter than the 12-byte header is dropped.
        if(o == null || o.length < GarvarelV1FrameHeader.GARVAREL_V1_HEADER_LEN) {
            return;
        }
        // Byte 3 holds the frame ID; filter-setting, ECG-reset and analysis requests are parsed,
        // and any other ID is dropped without notice.
        if(o[3] == GarvarelV1FrameHeader.GARVAREL_V1_HEADER_ID_SET_ECG_FILTER) {
            encode(new GarvarelV1EcgFilterFrame(o));
        } else if(o[3] == GarvarelV1FrameHeader.GARVAREL_V1_HEADER_ID_RESET_ECG) {
            encode(new GarvarelV1ResetEcgFrame(o));
        } else if(o[3] == GarvarelV1FrameHeader.GARVAREL_V1_HEADER_ID_ANALYSE_ECG) {
            encode(new GarvarelV1AnalysisFrame(o));
        }
    }
}
