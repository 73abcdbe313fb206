/*
 * Collects app-wide helpers around networking and UI. Cookies flow from FinalHttp responses into
 * SingleUtil; updateCookieValue then persists them and copies them into the WebView cookie store,
 * and getCookieString reads them back for requests, falling back to preferences. Other helpers
 * show one toast at a time, look up city codes in a resource array, read version data, toggle the
 * soft keyboard, shrink photos into the cache directory, and map labels and digits to resources.
 */
package com.mitano.lancareweb.natives.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieManager;
import android.widget.Toast;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.SuppotEntity;
import com.mitano.lancareweb.natives.service.UpdateService;

import net.tsz.afinal.FinalHttp;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.util.HashMap;
import java.util.Map;

/**
 * 常用工具:提示、Cookie、城市编码、版本、图片压缩、软键盘、安装包
 */
public class Tool {

    /** 服务标签编号 → 图标文字与颜色;未列出的编号用默认图标 */
    public static final Map<Integer, SuppotEntity> map = new HashMap<Integer, SuppotEntity>() {
        // get never returns null: an unknown tag gets a fresh default entity on each call, and
        // that entity is not stored in the map.
        @Override
        public SuppotEntity get(Object key) {
            SuppotEntity entity = super.get(key);
            if (entity == null) {
                entity = new SuppotEntity();
                entity.setStringCode(R.string.nine);
                entity.setColorCode(R.color.blue_green);
            }
            return entity;
        }
    };

    private static Toast toast;

    public static void showToast(Context context, String msg) {
        if (context == null || TextUtils.isEmpty(msg)) {
            return;
        }
        // Cancelling the previous toast makes rapid messages replace each other instead of
        // queueing.
        if (toast != null) {
            toast.cancel();
        }
        // The application context keeps the static toast from holding the calling Activity.
        toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        toast.show();
    }

    /** FinalHttp 本次收到的 Cookie,"name=value; …";没有时为 "" */
    public static String getResponeCookie(FinalHttp fh) {
        StringBuilder sb = new StringBuilder();
        // Joins each cookie as name=value with "; ", e.g. "a=1; b=2".
        for (HttpCookie cookie : fh.getCookieStore().getCookies()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(cookie.getName()).append('=').append(cookie.getValue());
        }
        return sb.toString();
    }

    /** 请求时带上的 Cookie:本进程收到的,否则登录时保存的 */
    public static String getCookieString() {
        String cookie = SingleUtil.getInstance().getAllCookie();
        // Lookup order is the in-memory full cookie, then stored allcookie, then stored cookie; if
        // the application context is not set yet, the in-memory value is returned even when empty.
        if (TextUtils.isEmpty(cookie) && LCWebApplication._context != null) {
            cookie = Constant.getValue(LCWebApplication._context, "allcookie");
            if (TextUtils.isEmpty(cookie)) {
                cookie = Constant.getValue(LCWebApplication._context, "cookie");
            }
        }
        return cookie;
    }

    /** 保存最新的 Cookie,并同步到网页 */
    public static void updateCookieValue(Context context) {
        String cookie = SingleUtil.getInstance().getCookie();
        String allCookie = SingleUtil.getInstance().getAllCookie();
        // Nothing is saved or synced until a full cookie string exists, so cookies stored from an
        // earlier session stay in place.
        if (TextUtils.isEmpty(allCookie)) {
            return;
        }
        Map<String, String> values = new HashMap<String, String>();
        values.put("cookie", cookie);
        values.put("allcookie", allCookie);
        Constant.editSharedPreferences(values, context);
        CookieManager manager = CookieManager.getInstance();
        // Splitting on ";" plus whitespace turns "a=1; b=2" into "a=1" and "b=2", and each pair is
        // set separately for the base URL.
        for (String pair : allCookie.split(";\\s*")) {
            manager.setCookie(UrlManager.BASEURL, pair);
        }
    }

    /** 请求参数 host:当前服务器的主机名 */
    public static String getDevelopmentEnvironment() {
        String host = Uri.parse(UrlManager.BASEURL).getHost();
        return host == null ? "" : host;
    }

    /** 推送标签:用户等级 */
    public static String getUserRoleTag(String rank) {
        // An empty rank maps to "visitor".
        return TextUtils.isEmpty(rank) ? "visitor" : rank;
    }

    /**
     * 城市名(带不带"市"均可)对应的行政区划编码;未收录时为 ""
     */
    public static String getCityCode(Context context, String cityName) {
        if (TextUtils.isEmpty(cityName)) {
            return "";
        }
        String name = cityName.trim();
        // Removing a trailing 市 lets "北京市" and "北京" find the same entry; entries have the form
        // "name:code", and malformed ones are skipped.
        if (name.endsWith("市")) {
            name = name.substring(0, name.length() - 1);
        }
        for (String item : context.getResources().getStringArray(R.array.util_city_codes)) {
            String[] kv = item.split(":");
            if (kv.length == 2 && kv[0].equals(name)) {
                return kv[1];
            }
        }
        return "";
    }

    public static int getAppVersionCode(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static String getAppVersionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static Display getDisplay(Context context) {
        return ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
    }

    public static DisplayMetrics getDisplayMetrics(Context context) {
        return context.getResources().getDisplayMetrics();
    }

    public static void closeKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void openKeybord(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && view != null) {
            // Focus is requested first because showSoftInput has no effect on a view without
            // focus.
            view.requestFocus();
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /** 打开安装包 */
    public static void openFile(File file, Context context) {
        UpdateService.installApk(context, file);
    }

    /** 压缩图片(长边不超过 1280 像素,JPEG 质量 80),返回缓存中的新文件;失败时返回原文件 */
    public static File CompressImage(File file) {
        return getCompressedImgPath(file.getAbsolutePath());
    }

    public static File getCompressedImgPath(String path) {
        File source = new File(path);
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            int longSide = Math.max(options.outWidth, options.outHeight);
            // The bounds-only decode reads the size without allocating pixels; for a file that is
            // not an image the sizes are not positive, and the source is returned unchanged.
            if (longSide <= 0) {
                return source;
            }
            int sample = 1;
            // Doubles the sample size until the long side fits: a 4000px side needs 4 and decodes
            // to 1000px.
            while (longSide > 1280 * sample) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(path, options);
            if (bitmap == null) {
                return source;
            }
            Context context = LCWebApplication._context;
            // Writes to the app cache when the application context is set, otherwise next to the
            // source file.
            File dir = context != null ? context.getCacheDir() : source.getParentFile();
            // The timestamp keeps names unique and the extension is replaced: "IMG_1.png" becomes
            // "compress_<millis>_IMG_1.jpg".
            File out = new File(dir, "compress_" + System.currentTimeMillis() + "_" + source.getName()
                    .replaceAll("\\.[^.]*$", "") + ".jpg");
            OutputStream os = new FileOutputStream(out);
            try {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 80, os);
            } finally {
                // The stream is closed and the bitmap freed even if compress throws; any exception
                // then returns the original file.
                os.close();
                bitmap.recycle();
            }
            return out;
        } catch (Exception e) {
            e.printStackTrace();
            return source;
        }
    }

    /** 优惠卡类型名称 */
    public static String getCardNameByType(String type) {
        if ("mall".equals(type)) {
            return "商城优惠卡";
        } else if ("otc".equals(type)) {
            return "药房优惠卡";
        } else if ("contract".equals(type)) {
            return "签约优惠卡";
        }
        return "优惠卡";
    }

    private static final int[] CARD_DIGITS = {R.drawable.util_card_digit_0, R.drawable.util_card_digit_1,
            R.drawable.util_card_digit_2, R.drawable.util_card_digit_3, R.drawable.util_card_digit_4,
            R.drawable.util_card_digit_5, R.drawable.util_card_digit_6, R.drawable.util_card_digit_7,
            R.drawable.util_card_digit_8, R.drawable.util_card_digit_9};

    /** 卡号数字(0~9)对应的图片;非数字用 0 的图片 */
    public static int getCardNumber(String digit) {
        // Only a single character 0-9 selects its own image: "7" gives index 7, while "12", "a" or
        // null fall back to 0.
        int d = digit != null && digit.length() == 1 && digit.charAt(0) >= '0' && digit.charAt(0) <= '9'
                ? digit.charAt(0) - '0' : 0;
        return CARD_DIGITS[d];
    }
}
