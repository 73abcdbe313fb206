/*
 * Static wrapper that hands MD5 hashing of text to StringUtil.md5.
 */
package com.mitano.lancareweb;

import com.mitano.lancareweb.natives.util.StringUtil;

/**
 * MD5 摘要,见 StringUtil.md5
 */
public class MD5Util {

    public static String MD5(String text) {
        return StringUtil.md5(text);
    }
}
