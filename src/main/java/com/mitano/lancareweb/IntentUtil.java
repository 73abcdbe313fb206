/*
 * Opens the system dialer with a number already filled in.
 */
package com.mitano.lancareweb;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * 常用意图
 */
public class IntentUtil {

    /** 打开拨号界面并填好号码,由用户确认拨出 */
    public static void callPhone(Context context, String phone) {
        // ACTION_DIAL needs no call permission because the user places the call.
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phone));
        if (!(context instanceof android.app.Activity)) {
            // A non-Activity context needs this flag, or startActivity throws.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
