/*
 * Caches one parameter frame and one status frame, each created and header-initialized on first
 * request; later calls return the same object, so values set by earlier callers persist.
 */
package com.garvarel.medical.protocol.v1;

/**
 * 协议数据帧上下文，主要是用于缓存数据
 */
public class GarvarelV1FrameContext {

    private GarvarelV1ParamFrame param;
    private GarvarelV1StatusFrame status;

    public GarvarelV1ParamFrame getParamFrame() {
        if(param == null) {
            param = new GarvarelV1ParamFrame();
            param.inint();
        }

        return param;
    }

    public GarvarelV1StatusFrame getStatusFrame() {
        if(status == null) {
            status = new GarvarelV1StatusFrame();
            status.inint();
        }

        return status;
    }
}
