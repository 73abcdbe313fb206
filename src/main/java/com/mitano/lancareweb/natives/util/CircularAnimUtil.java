/*
 * Starts an activity for a result and replaces its transition with the platform fade-in and
 * fade-out animations.
 */
package com.mitano.lancareweb.natives.util;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * 从点击的控件处打开页面
 */
public class CircularAnimUtil {

    public static void startActivityForResult(Activity activity, Intent intent, int requestCode,
                                              View triggerView, int colorRes) {
        activity.startActivityForResult(intent, requestCode);
        // Must follow startActivityForResult directly, since overridePendingTransition applies to
        // the transition just started.
        activity.overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
    }
}
