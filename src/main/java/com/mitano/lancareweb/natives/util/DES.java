/*
 * Builds the check string sent with SMS code requests: it DES-encrypts data under a key cut or
 * padded to eight bytes, then Base64-encodes the result.
 */
package com.mitano.lancareweb.natives.util;

import android.util.Base64;

import java.nio.charset.Charset;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

/**
 * 短信验证码请求的校验串:以 key 为密钥对 data 做 DES 加密
 */
public class DES {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * DES/ECB/PKCS5Padding;密钥取 key 的 UTF-8 字节,不足 8 字节补 0,超出截断;结果 Base64(无换行)
     */
    public static String getSentSecurityCodeS(String data, String key) {
        try {
            byte[] keyBytes = new byte[8];
            byte[] raw = (key == null ? "" : key).getBytes(UTF8);
            // A 3-byte key fills bytes 0-2 and leaves the rest zero; a 12-byte key keeps only its
            // first 8 bytes.
            System.arraycopy(raw, 0, keyBytes, 0, Math.min(raw.length, 8));
            Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec(keyBytes)));
            byte[] out = cipher.doFinal((data == null ? "" : data).getBytes(UTF8));
            // NO_WRAP keeps the Base64 text on one line with no trailing newline.
            return Base64.encodeToString(out, Base64.NO_WRAP);
        } catch (Exception e) {
            // Checked crypto exceptions are wrapped, so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
