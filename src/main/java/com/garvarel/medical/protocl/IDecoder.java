/*
 * Base link of a singly linked decoder chain. Each decoder holds the next one, init propagates
 * down the chain, and tunnel messages pass along until a subclass overrides fireTunnelMessage.
 */
package com.garvarel.medical.protocl;

public abstract class IDecoder<IN> {
    protected IDecoder decoder = null;

    public void init() {
        if (getDecoder() != null)
            getDecoder().init();
    }

    public abstract void decode(IN message);

    public void setDecoder(IDecoder d) {
        this.decoder = d;
    }

    public IDecoder getDecoder() {
        return this.decoder;
    }

    /**
     * True for the last link and for the one just before it. Example: in A, then B, then a
     * terminal, B qualifies.
     */
    protected boolean isLastDecoder() {
        return decoder == null || decoder.getDecoder() == null;
    }

    public void fireTunnelMessage(Object message) {
        if (decoder != null)
            decoder.fireTunnelMessage(message);
    }
}
