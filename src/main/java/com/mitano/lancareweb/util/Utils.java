/*
 * App-level helpers: analytics events, toasts, the count_name parameter attached to requests, a
 * foreground check on the top task, runtime permission requests, and saving a bitmap as JPEG. Each
 * method works only on its arguments, and the only shared member is the key constant.
 */
package com.mitano.lancareweb.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.mitano.lancareweb.natives.util.Tool;
import com.umeng.analytics.MobclickAgent;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 统计埋点、提示、权限与前台判断
 */
public class Utils {
    /** 随请求上报的埋点参数名 */
    private static final String COUNT_KEY = "count_name";

    /** 记录一次埋点事件(友盟统计) */
    public static void recordPoint(Context context, String event) {
        // A null context skips the event instead of passing null on.
        if (context != null) {
            MobclickAgent.onEvent(context, event);
        }
    }

    public static void showTextToast(Context context, String msg) {
        Tool.showToast(context, msg);
    }

    /** 随表单上报的埋点参数;元素为 BasicNameValuePair,可作 List<NameValuePair> 或 List<BasicNameValuePair> 使用 */
    @SuppressWarnings("unchecked")
    public static <T extends NameValuePair> List<T> getCountList(String event) {
        List<T> list = new ArrayList<T>();
        // The unchecked cast lets callers receive the list typed as they need it, while the
        // element itself stays a BasicNameValuePair.
        list.add((T) new BasicNameValuePair(COUNT_KEY, event));
        return list;
    }

    public static Map<String, String> getCountMap(String event) {
        Map<String, String> map = new HashMap<String, String>();
        map.put(COUNT_KEY, event);
        return map;
    }

    /** 请求出错的统一提示 */
    public static void handleError(Context context) {
        Tool.showToast(context, "网络请求失败，请检查网络");
    }

    /** className 所在的页面是否在最前 */
    @SuppressWarnings("deprecation")
    public static boolean isForeground(Context context, String className) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        // Only the top task is fetched. On API 21 and later, getRunningTasks may return only the
        // caller's own tasks. className must not be null.
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks == null || tasks.isEmpty()) {
            return false;
        }
        ComponentName top = tasks.get(0).topActivity;
        return top != null && className.equals(top.getClassName());
    }

    /**
     * 请求尚未获得的权限;发出了请求时返回 true,全部已有时返回 false
     */
    public static boolean requestPermissions(Activity activity, int requestCode, String reason, String... permissions) {
        // Before API 23, permissions are granted at install time, so nothing is requested and
        // false is returned.
        if (Build.VERSION.SDK_INT < 23) {
            return false;
        }
        List<String> missing = new ArrayList<String>();
        for (String p : permissions) {
            // Only missing permissions are requested. The reason toast shows before the system
            // dialog, and the outcome arrives in the activity's onRequestPermissionsResult with
            // requestCode.
            if (ContextCompat.checkSelfPermission(activity, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            return false;
        }
        Tool.showToast(activity, "需要权限：" + reason);
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[0]), requestCode);
        return true;
    }

    /** 把图片以 JPEG 存进应用的图片目录，返回保存的文件 */
    public static File saveImageFile(Bitmap bitmap, String fileName, Context context) throws IOException {
        if (bitmap == null) {
            return null;
        }
        // Uses the external app pictures directory, or internal files when external storage is
        // unavailable. Null is returned if the directory cannot be created.
        File dir = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        if (dir == null) {
            dir = context.getFilesDir();
        }
        if (!dir.exists() && !dir.mkdirs()) {
            return null;
        }
        File file = new File(dir, fileName);
        FileOutputStream out = new FileOutputStream(file);
        try {
            // Quality 100 keeps the most detail. The stream is closed even if compress throws, and
            // an IOException from opening the file propagates to the caller.
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } finally {
            out.close();
        }
        return file;
    }
}
