/*
 * Hashes a string with the JCA "SHA" digest (SHA-1) over its UTF-8 bytes and returns lowercase
 * hex, or an empty string if any step throws.
 */
package com.mitano.lancareweb.util;

import java.security.MessageDigest;

/**
 * Security Util
 */

public class SecurityUtil {

    public static String SHA(String password) {

        String sha = "";

        try {
            MessageDigest digest = MessageDigest.getInstance("SHA");
            digest.update(password.getBytes("UTF-8"));
            byte messageDigest[] = digest.digest();

            StringBuffer hexString = new StringBuffer();
            for (int i = 0; i < messageDigest.length; i++) {
                // Masking with 0xFF turns a signed byte of -1 into 255, giving "ff". A byte of 10
                // gives "a", so a leading 0 is added to keep two digits per byte.
                String shaHex = Integer.toHexString(messageDigest[i] & 0xFF);
                if (shaHex.length() < 2) {
                    hexString.append(0);
                }
                hexString.append(shaHex);
            }
            sha = hexString.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sha;
    }

}
