/*
 * Decoder base fixed to raw byte-array input, with decode left abstract.
 */
package com.garvarel.medical.protocl;

public abstract class BytesDecoder extends IDecoder<byte[]> {

}
