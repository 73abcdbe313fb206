/*
 * Holds process-wide state for the app. onCreate sets the singleton and the context, builds the
 * User-Agent and the signature paths, and initializes image loading, downloads, the map SDK and
 * the badge observer. The public static fields carry values between web pages and native screens
 * and stay empty, false or 0 until set. Activities registered through addActivity can all be
 * finished at once through exit.
 */
package com.mitano.lancareweb;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.provider.Settings;
import android.webkit.WebView;

import com.baidu.mapapi.SDKInitializer;
import com.liulishuo.filedownloader.FileDownloader;
import com.mitano.lancareweb.natives.entity.User;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.shortcutbadger.ShortcutBadger;
import com.mitano.lancareweb.shortcutbadger.util.BadgerObserver;
import com.mitano.lancareweb.shortcutbadger.util.CheckChatUnReadNumListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 应用入口：保存全局状态，启动时初始化图片加载和文件下载。
 */
public class LCWebApplication extends Application {

    /**
     * Set in onCreate, so getApp returns null before the application starts.
     */
    private static LCWebApplication instance;
    /**
     * Filled only by addActivity and emptied by exit; an activity added twice is finished twice.
     */
    private static final List<Activity> activityList = new LinkedList<Activity>();

    /**
     * Application context, which outlives any single activity.
     */
    public static Context _context;
    /** 百度推送的 userId 与定位城市 */
    public static User userInfo = new User();
    public static String userAgentValue = "";
    public static String functionName = "";
    public static String popFuntionName = "";
    public static String rightText = "";
    public static String sessionName = "";
    public static String resumeCallback = "";
    public static String idcardCallback = "";
    public static String tabFunctionName = "";
    public static String _key = "";
    /**
     * JSON version reply that AppUpdateManager parses.
     */
    public static String updateMsg = "";
    public static String system_user_info = "";
    public static String failingUrl = "";
    public static String keyWord = "";
    public static String uploadFile = "";
    public static String signatureUploadFile = "";
    public static String avatarUploadFile = "";
    public static String audioUploadFile = "";
    public static String user_sign_url = "";
    public static String doctor_sign_url = "";
    public static String notify_url = "";
    public static String userId = "";
    public static String docId = "";
    public static String memberId = "";
    public static boolean backVersion;
    public static boolean isHandLoginOut;
    public static boolean UPPState;
    /**
     * Kept current by ListenNetStateService.
     */
    public static boolean NetState;
    public static boolean notified;
    public static boolean wxgoback;
    public static int ISOPEN;
    public static int bwListStatus;
    public static int tabIndex;
    public static WebView webViewDisplay;
    public static WebView webView;
    public static Dialog _progressDialog;
    public static ArrayList<String> mSelectPath = new ArrayList<String>();
    public static String[] tabTextArray;
    /** 网页可选上传的文件类型 */
    public static String[] fileExt = {"jpg", "jpeg", "png", "gif", "bmp", "pdf", "doc", "docx", "xls", "xlsx", "txt"};
    public static List<Activity> displayList = new ArrayList<Activity>();

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        _context = getApplicationContext();
        String version = "";
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Example: version name "2.1" yields the http.agent value followed by " lancareapp/2.1".
        // If the lookup fails, the string ends at "lancareapp/". "Android" replaces an unset
        // http.agent property.
        userAgentValue = System.getProperty("http.agent", "Android") + " lancareapp/" + version;
        userInfo.setCityName("");
        // 电子签名图片，SignBoardActivity 保存在 lancare 目录下
        String signDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/lancare/";
        // Absolute paths under the storage root's lancare folder; only the paths are set here, and
        // no files are created.
        user_sign_url = signDir + "user_sign.png";
        doctor_sign_url = signDir + "doctor_sign.png";
        // Must run before ImageLoader is used anywhere else.
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        FileDownloader.setup(this);
        SDKInitializer.initialize(this);
        // 未读消息总数同步到桌面角标
        BadgerObserver.addObserverListener(new CheckChatUnReadNumListener() {
            @Override
            public void checkChatDBUnRead(int count) {
                ShortcutBadger.applyCount(getApplicationContext(), count);
            }
        });
    }

    public static LCWebApplication getApp() {
        return instance;
    }

    public static Dialog createLoadingDialog(Context context, String msg) {
        return DialogUtil.createLoadingDialog(context, msg);
    }

    /** 设备标识，登录时作为 uuid 上传 */
    public static String getSystemUserInfo(Context context) {
        // Cached after the first lookup; a null or empty value triggers another Settings query on
        // the next call.
        if (system_user_info == null || system_user_info.length() == 0) {
            system_user_info = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        return system_user_info;
    }

    /** 应用是否在后台 */
    public static boolean isBackgrounds(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                if (process.processName.equals(context.getPackageName())) {
                    // Only IMPORTANCE_FOREGROUND counts as foreground; visible or service
                    // importance counts as background.
                    return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
                }
            }
        }
        // Also reached when the process list is null or the package has no entry.
        return true;
    }

    public static void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /** 关闭记录的全部页面 */
    public static void exit() {
        for (Activity activity : activityList) {
            // finish only asks each activity to close; the list is then cleared, so a later exit
            // starts empty.
            activity.finish();
        }
        activityList.clear();
    }
}
