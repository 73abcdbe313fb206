/*
 * Shared base for V1 frames: inint runs initHeader and ignores its result, and checkData always
 * returns true.
 */
package com.garvarel.medical.protocol.v1;

/**
 * V1协议数据帧基类
 */
public abstract class GarvarelV1BaseFrame extends GarvarelV1FrameHeader {

    public GarvarelV1BaseFrame(byte id) {
        super(id);
    }

    public GarvarelV1BaseFrame(byte rawFrame[]) {
        super(rawFrame);
    }

    public void inint() {
        initHeader();
    }

    public boolean checkData() {
        return true;
    }
}
