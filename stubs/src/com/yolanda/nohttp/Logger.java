// Stand-in for NoHttp's Logger (com.yolanda.nohttp, not served by any registry): debug log lines under the tag NoHttp.
package com.yolanda.nohttp;

import android.util.Log;

public class Logger {
    private static final String TAG = "NoHttp";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
