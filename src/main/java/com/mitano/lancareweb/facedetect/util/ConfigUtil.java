/*
 * Stores the face detection orientation as an int in the private face_config preferences. apply
 * writes in the background and returns at once.
 */
package com.mitano.lancareweb.facedetect.util;

import android.content.Context;

/**
 * 人脸识别设置：检测方向保存在偏好设置中。
 */
public class ConfigUtil {
    private static final String PREFS = "face_config";
    private static final String FT_ORIENT = "ft_orient";

    public static void setFtOrient(Context context, int ftOrient) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putInt(FT_ORIENT, ftOrient).apply();
    }
}
