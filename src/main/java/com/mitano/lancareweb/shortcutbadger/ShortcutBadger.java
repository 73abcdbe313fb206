/*
 * Sets the launcher icon's badge count by broadcasting the count along with this app's launcher
 * activity. applyCount finds that activity from the package's launch intent and hands it to the
 * single DefaultBadger, turning its exception into false.
 */
package com.mitano.lancareweb.shortcutbadger;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import com.mitano.lancareweb.shortcutbadger.util.BroadcastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 桌面图标角标:向桌面发送角标数广播
 */
public class ShortcutBadger {
    private static final Badger BADGER = new DefaultBadger();

    /** 显示角标数(0 为清除);桌面不支持时返回 false */
    public static boolean applyCount(Context context, int badgeCount) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Without a launch intent or component there is no icon to badge, so nothing is sent.
        if (launch == null || launch.getComponent() == null) {
            return false;
        }
        try {
            BADGER.executeBadge(context, launch.getComponent(), badgeCount);
            return true;
        } catch (ShortcutBadgeException e) {
            return false;
        }
    }

    /** 通用的 BADGE_COUNT_UPDATE 广播 */
    static class DefaultBadger implements Badger {
        static final String ACTION = "android.intent.action.BADGE_COUNT_UPDATE";

        @Override
        public void executeBadge(Context context, ComponentName componentName, int badgeCount)
                throws ShortcutBadgeException {
            Intent intent = new Intent(ACTION);
            intent.putExtra("badge_count", badgeCount);
            intent.putExtra("badge_count_package_name", componentName.getPackageName());
            intent.putExtra("badge_count_class_name", componentName.getClassName());
            // If no receiver on the device handles the action, an exception is thrown instead of
            // sending, and applyCount then reports false.
            if (!BroadcastHelper.canResolveBroadcast(context, intent)) {
                throw new ShortcutBadgeException("unable to resolve intent: " + intent);
            }
            context.sendBroadcast(intent);
        }

        @Override
        public List<String> getSupportLaunchers() {
            // Returns a new empty list, so no launcher is named as supported.
            return new ArrayList<String>();
        }
    }
}
