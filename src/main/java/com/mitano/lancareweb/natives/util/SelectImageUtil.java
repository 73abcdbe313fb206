/*
 * Holds the request code 0 used when asking for a picture.
 */
package com.mitano.lancareweb.natives.util;

/**
 * 选择图片的请求码,与发起页面的 SELECT_PICTURE(默认 0)一致
 */
public class SelectImageUtil {
    public static final int SELECT_PICTURE = 0;
}
