/*
 * Returns the MD5 of a string's UTF-8 bytes as lowercase hex, padded to 32 digits.
 */
package com.mitazo.health;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * MD5 摘要，上传数据的 crc 校验用
 */
public class Md5Hasher {

    /**
     * 按 UTF-8 取字节求 MD5，返回 32 位小写十六进制
     */
    public static String md5Hex(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(Charset.forName("UTF-8")));
            // BigInteger with signum 1 reads the digest as a positive number, and %032x restores
            // leading zeros it would drop, so a digest starting with byte 0x00 still gives 32
            // characters.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            // Any failure is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
