/*
 * Turns a hex string into bytes, two characters per byte, ignoring letter case.
 */
package com.mitazo.health.ble;

/**
 * The parser class which converts a string into a byte array.
 */
public class HexParser {

    private static byte charToNibble(char c) {
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static byte[] hexToBytes(String hex) {
        if (hex == null || hex.equals(""))
            return null;
        hex = hex.toUpperCase();
        int n = hex.length() / 2;
        char[] chars = hex.toCharArray();
        byte[] result = new byte[n];
        for (int i = 0; i < n; i++) {
            // "1e" becomes 0x1E; with an odd length, the last character is ignored.
            result[i] = (byte) ((charToNibble(chars[2 * i]) << 4) | charToNibble(chars[2 * i + 1]));
        }
        return result;
    }
}
