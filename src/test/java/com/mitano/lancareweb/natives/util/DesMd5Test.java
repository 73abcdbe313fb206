/*
 * Checks two fixed outputs: DES encryption of a mobile number with a code, and the MD5 of a
 * string.
 */
package com.mitano.lancareweb.natives.util;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class DesMd5Test {

    /** 期望值由 openssl 算出:printf 13800138000 | openssl enc -des-ecb -K 3132333435360000 | base64 */
    @Test
    public void desOfMobileWithCode() {
        assertEquals("Gdcncd+9vLp7w+jXvVjYJA==", DES.getSentSecurityCodeS("13800138000", "123456"));
    }

    @Test
    public void md5IsLowerHex() {
        // The MD5 is expected as 32 lower-case hex digits.
        assertEquals("e10adc3949ba59abbe56e057f20f883e", StringUtil.md5("123456"));
    }
}
