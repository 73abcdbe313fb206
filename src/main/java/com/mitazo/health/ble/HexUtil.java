/*
 * Converts byte arrays to spaced uppercase hex text and back.
 */
package com.mitazo.health.ble;

import java.util.Locale;

public class HexUtil {

    /**
     * 将二进制转换为16进制字符串，每个字节后跟一个空格，最多转换 length 个字节
     */
    public static String bytesToHex(byte[] buf, int length) {
        if (buf == null)
            return null;

        final String HEX = "0123456789ABCDEF";
        StringBuilder hex = new StringBuilder(buf.length * 3);
        for (byte b : buf) {
            hex.append(HEX.charAt((b & 0xF0) >> 4)).append(HEX.charAt((b & 0x0F))).append(" ");
            length--;
            // A starting length of zero or less never reaches zero here, so the whole buffer is
            // converted. Length 2 on {0x0A, 0xFF, 0x01} gives "0A FF ".
            if (length == 0)
                break;
        }
        return hex.toString();

    }

    public static byte[] hexToBytes(String string) {
        String hexString = string.trim().replace(" ", "").toUpperCase(Locale.US);
        int len = hexString.length();
        byte[] bytes = new byte[len / 2];

        for (int i = 0; i < bytes.length; i += 1) {
            // Spaces are stripped first, so "CA 10" and "ca10" both give {0xCA, 0x10}. A non-hex
            // pair throws NumberFormatException, and an odd trailing character is dropped.
            String hex = "0x" + hexString.substring(i * 2, i * 2 + 1) + hexString.substring(i * 2 + 1, i * 2 + 2);
            int hexDecode = Integer.parseInt(Integer.decode(hex).toString());
            bytes[i] = (byte) (hexDecode & 0xff);
        }
        return bytes;
    }
}
