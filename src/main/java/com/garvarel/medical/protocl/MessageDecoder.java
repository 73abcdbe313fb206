/*
 * Generic decoder base that leaves decode abstract for each input type.
 */
package com.garvarel.medical.protocl;

public abstract class MessageDecoder<IN> extends IDecoder<IN> {

    @Override
    public abstract void decode(IN message);

}
