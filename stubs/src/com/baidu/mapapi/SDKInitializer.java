// Stand-in for the Baidu map SDK (com.baidu.mapapi): keeps the application context the map services work with.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {

    private static Context context;

    /** 在 Application.onCreate 中调用一次。 */
    public static void initialize(Context context) {
        Context app = context.getApplicationContext();
        SDKInitializer.context = app != null ? app : context;
    }

    /** 未初始化时为 null。 */
    public static Context getContext() {
        return context;
    }
}
