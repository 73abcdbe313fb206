/*
 * Base link of an encoder chain. Tunnel data passes along until a link overrides fireTunnelData,
 * and by default a link names no type and accepts every type.
 */
package com.garvarel.medical.protocl;

public abstract class IEncoder<IN> {
    protected IEncoder encoder;

    public void setEncoder(IEncoder e) {
        this.encoder = e;
    }

    public abstract void encode(IN message);

    public void fireTunnelData(byte[] data) {
        if(encoder != null)
            encoder.fireTunnelData(data);
    }
    public String getSupportTypeName(){
        return null;
    }

    public boolean isSupportType(String type){
        return true;
    }
}
