/*
 * Byte-array decoder base that restates decode as abstract for subclasses.
 */
package com.garvarel.medical.protocl;

public abstract class BytesToMessageDecoder extends IDecoder<byte[]> {
    @Override
    public abstract void decode(byte[] message);
}
