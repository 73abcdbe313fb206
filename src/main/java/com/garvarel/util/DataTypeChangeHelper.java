/*
 * Stateless conversions between numbers and protocol byte arrays. Each method reads only the bytes
 * it needs from the given index and throws ArrayIndexOutOfBoundsException on a shorter array.
 */
package com.garvarel.util;

/**
 * 设备协议的字节与数值转换。除 unsigned4BytesToInt(高位在前)外,字节数组均为低位在前。
 */
public class DataTypeChangeHelper {

    /** 两字节,b[0] 为低位 */
    public static int byte2int(byte[] b) {
        // Example: {0x34, 0x12} gives 0x1234 = 4660; masking keeps the result unsigned, in the
        // range 0 to 65535.
        return (b[0] & 0xFF) | ((b[1] & 0xFF) << 8);
    }

    /** short → 两字节,低位在前 */
    public static byte[] shortToByteArray(short s) {
        return new byte[]{(byte) (s & 0xFF), (byte) ((s >> 8) & 0xFF)};
    }

    /** int → 四字节,低位在前 */
    public static byte[] intToByteArray(int i) {
        // Example: 0x12345678 gives {0x78, 0x56, 0x34, 0x12}.
        return new byte[]{(byte) i, (byte) (i >> 8), (byte) (i >> 16), (byte) (i >> 24)};
    }

    /** int → 四字节,低位在前 */
    public static byte[] int2byte(int i) {
        return intToByteArray(i);
    }

    /** 从 off 起四字节,高位在前,作无符号数 */
    public static long unsigned4BytesToInt(byte[] b, int off) {
        // Casting the top byte to long before shifting keeps large values positive: {0xFF, 0, 0,
        // 1} gives 4278190081 rather than a negative int.
        return ((long) (b[off] & 0xFF) << 24) | ((b[off + 1] & 0xFF) << 16)
                | ((b[off + 2] & 0xFF) << 8) | (b[off + 3] & 0xFF);
    }

    /** 四字节 IEEE 754 单精度,低位在前 */
    public static float bytes2float(byte[] b) {
        int bits = (b[0] & 0xFF) | ((b[1] & 0xFF) << 8) | ((b[2] & 0xFF) << 16) | ((b[3] & 0xFF) << 24);
        // Example: {0x00, 0x00, 0x80, 0x3F} assembles the bits 0x3F800000, which is 1.0f.
        return Float.intBitsToFloat(bits);
    }
}
