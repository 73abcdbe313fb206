/*
 * Converts between JSON and objects using one shared Gson instance, which Gson allows across
 * threads.
 */
package com.mitano.lancareweb.util;

import com.google.gson.Gson;

/**
 * JSON 与对象互转
 */
public class GsonUtil {
    private static final Gson GSON = new Gson();

    public static <T> T getModle(String json, Class<T> cls) {
        return GSON.fromJson(json, cls);
    }

    public static String getStringForObject(Object object) {
        return GSON.toJson(object);
    }
}
