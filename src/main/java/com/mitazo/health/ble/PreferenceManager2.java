/*
 * Lazily creates one shared instance, plus one SharedPreferences file named
 * "DefaultSharedPreferences" opened from the static context.
 */
package com.mitazo.health.ble;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 对SharedPreferences的管理类
 */
public class PreferenceManager2 {

    /**
     * Must be set before the first getInstance(); once preferences exist, later changes to it have
     * no effect.
     */
    public static Context context;
    static PreferenceManager2 instance;
    static SharedPreferences preferences;

    public static PreferenceManager2 getInstance() {
        if (instance == null)
            instance = new PreferenceManager2();
        if (preferences == null)
            preferences = context.getSharedPreferences("DefaultSharedPreferences",
                    Context.MODE_PRIVATE);
        return instance;
    }

    public SharedPreferences getPreferences() {
        return preferences;
    }
}
