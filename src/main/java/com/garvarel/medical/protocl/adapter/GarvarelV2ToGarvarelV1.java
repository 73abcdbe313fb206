/*
 * Adapts SpO2 frames of the V2 protocol into V1 frames. convertSpo2 branches on the action ID.
 * Data frames copy SpO2 and pulse rate into the parameter frame cached in the shared V1 context,
 * which is passed to the next encoder at most about once per second. State frames only update the
 * sensor code of the cached status frame and do not send it. Because both frames live in the
 * context, values written here stay until overwritten.
 */
package com.garvarel.medical.protocl.adapter;

import com.garvarel.medical.protocl.IEncoder;
import com.garvarel.medical.protocol.v1.GarvarelV1FrameContext;
import com.garvarel.medical.protocol.v1.GarvarelV1ParamFrame;
import com.garvarel.medical.protocol.v1.GarvarelV1StatusFrame;
import com.garvarel.medical.protocol.v2.GarvarelV2Frame;
import com.garvarel.medical.protocol.v2.GarvarelV2MedicalFrame;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2Data;
import com.garvarel.medical.protocol.v2.GarvarelV2Spo2State;

/**
 * 将V2协议的血氧数据帧转换为V1协议的数据帧
 */
public class GarvarelV2ToGarvarelV1 extends IEncoder<GarvarelV2Frame> {

    /**
     * Time in milliseconds of the last send window; starting at 0 makes the first data frame
     * always send, since the current time minus 0 is far above 1000.
     */
    private long timestamp = 0l;

    private GarvarelV1FrameContext ctxV1;

    public GarvarelV2ToGarvarelV1(GarvarelV1FrameContext ctxV1) {
        this.ctxV1 = ctxV1;
    }

    /**
     * The frame is cast to the data or state subclass by action ID alone, so a frame whose action
     * ID does not match its class fails with ClassCastException; any other action ID is ignored.
     */
    public void convertSpo2(GarvarelV2MedicalFrame frame) {
        if(frame.getActionID() == GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_DATA) {
            GarvarelV1ParamFrame paramFrame = ctxV1.getParamFrame();

            GarvarelV2Spo2Data spo2Data = (GarvarelV2Spo2Data) frame;
            if(paramFrame != null) {
                paramFrame.setSpo2(spo2Data.getSpo2());
                paramFrame.setPr(spo2Data.getPr());
            }

            // 参数帧最多每秒发送一次
            if(System.currentTimeMillis()-timestamp>1000) {
                if(encoder != null) {
                    encoder.encode(paramFrame);
                }
                // Updated whenever a window opens, even with no next encoder set: data arriving
                // 400 ms after a send is stored in the cached frame but not sent, and the next
                // call more than 1000 ms after that send carries the latest values.
                timestamp = System.currentTimeMillis();
            }
        } else if(frame.getActionID() == GarvarelV2MedicalFrame.GARVAREL_V2_ACTION_ID_STATE) {
            GarvarelV1StatusFrame statusFrame = ctxV1.getStatusFrame();
            GarvarelV2Spo2State spo2State = (GarvarelV2Spo2State) frame;
            byte state = spo2State.getState();
            // V2 states 0, 2, 3 and 4 map to normal, off, searching and long search; state 1 and
            // every other value fall back to sensor off.
            switch (state) {
                case 0:
                    statusFrame.setSpo2Sensor(GarvarelV1StatusFrame.GARVAREL_V1_SPO2_SENSOR_NORMAL);
                    break;
                case 2:
                    statusFrame.setSpo2Sensor(GarvarelV1StatusFrame.GARVAREL_V1_SPO2_SENSOR_OFF);
                    break;
                case 3:
                    statusFrame.setSpo2Sensor(GarvarelV1StatusFrame.GARVAREL_V1_SPO2_SENSOR_SEARCHING);
                    break;
                case 4:
                    statusFrame.setSpo2Sensor(GarvarelV1StatusFrame.GARVAREL_V1_SPO2_SENSOR_LONG_SEARCH);
                    break;
                default:
                    statusFrame.setSpo2Sensor(GarvarelV1StatusFrame.GARVAREL_V1_SPO2_SENSOR_OFF);
                    break;
            }
        }
    }

    @Override
    public void encode(GarvarelV2Frame object) {
        object.getFrameID();

    }

    /**
     * Matches on the fully qualified class name of the V2 frame type, the same string
     * getSupportTypeName reports.
     */
    @Override
    public boolean isSupportType(String name) {
        return GarvarelV2Frame.class.getName().equals(name);
    }

    @Override
    public String getSupportTypeName() {
        return GarvarelV2Frame.class.getName();
    }


}
