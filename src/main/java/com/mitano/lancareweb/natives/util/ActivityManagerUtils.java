/*
 * Registry of activities held in one static list, reached through a lazily created singleton.
 * Pages register with addActivity. exit finishes every registered page that is not already
 * finishing, then empties the list.
 */
package com.mitano.lancareweb.natives.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 签约流程等多页流程的页面登记,exit 时一并关闭
 */
public class ActivityManagerUtils {
    public static final List<Activity> activities = new ArrayList<Activity>();
    private static ActivityManagerUtils instance;

    public static synchronized ActivityManagerUtils getInstance() {
        if (instance == null) {
            instance = new ActivityManagerUtils();
        }
        return instance;
    }

    public void addActivity(Activity activity) {
        // Duplicates are skipped, so each activity is finished at most once.
        if (!activities.contains(activity)) {
            activities.add(activity);
        }
    }

    /** 关闭登记过的页面 */
    public void exit() {
        // Loops over a copy so the list can change during the loop. Pages that are already
        // finishing are skipped.
        for (Activity activity : new ArrayList<Activity>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        activities.clear();
    }
}
