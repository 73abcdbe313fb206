/*
 * Static view helpers: convert dp to pixels, read the screen's pixel size and physical diagonal,
 * measure text width at an sp size, restyle keyword matches in a TextView, set one window's
 * brightness, and mask the middle of phone numbers. The methods share no state. Each one reads
 * what it needs from the Context or Activity passed in.
 */
package com.mitano.lancareweb.natives.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.TextAppearanceSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

/**
 * 屏幕尺寸、文字宽度、关键字着色等界面工具
 */
public class Util {

    /**
     * Delegates to MeasureUtil.dp, the same call DensityUtils.dp2px makes.
     */
    public static int dip2px(Context context, float dp) {
        return MeasureUtil.dp(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 屏幕对角线英寸数 */
    public static double getScreenSize(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        // Physical inches per axis are pixels divided by pixels per inch on that axis. For
        // example, 1080 px at 400 xdpi is 2.7 in and 1920 px at 400 ydpi is 4.8 in, so the
        // diagonal is about 5.51 in.
        double w = dm.widthPixels / (double) dm.xdpi;
        double h = dm.heightPixels / (double) dm.ydpi;
        return Math.sqrt(w * w + h * h);
    }

    /** 文字在 textSize(sp)下的宽度(像素) */
    public static float getTextWidth(Context context, String text, float textSize) {
        Paint paint = new Paint();
        // The size is in sp, so it is scaled by the display's density and font scale before
        // measuring. A null text is measured as the empty string, which gives 0.
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSize,
                context.getResources().getDisplayMetrics()));
        return paint.measureText(text == null ? "" : text);
    }

    /** text 中第一次出现的 keyWord 用 style 显示 */
    public static void setKeyWordColor(Context context, String text, String keyWord, TextView textView, int style) {
        SpannableString span = new SpannableString(text);
        // A null or empty keyword yields -1, so no span is set and the plain text is still shown.
        // The text itself must not be null.
        int start = keyWord == null || keyWord.length() == 0 ? -1 : text.indexOf(keyWord);
        if (start >= 0) {
            span.setSpan(new TextAppearanceSpan(context, style), start, start + keyWord.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        textView.setText(span);
    }

    /** 依次为每个关键字着色,从上一个关键字之后查找 */
    public static void setKeyWordsColor(Context context, String text, List<String> keyWords, TextView textView, int style) {
        SpannableString span = new SpannableString(text);
        // Each search starts just past the previous match, so keywords are matched in list order.
        // A keyword that occurs only before the last match is skipped and leaves from unchanged.
        int from = 0;
        for (String keyWord : keyWords) {
            if (keyWord == null || keyWord.length() == 0) {
                continue;
            }
            int start = text.indexOf(keyWord, from);
            if (start < 0) {
                continue;
            }
            span.setSpan(new TextAppearanceSpan(context, style), start, start + keyWord.length(),
                    Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            from = start + keyWord.length();
        }
        textView.setText(span);
    }

    /** 本窗口亮度,0~255 */
    public static void setLight(Activity activity, int brightness) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        // Clamps to 0..255 and maps the value to the 0..1 fraction the window uses. For example,
        // 128 gives about 0.502, and 300 is clamped to 1.0.
        lp.screenBrightness = Math.max(0, Math.min(255, brightness)) / 255f;
        activity.getWindow().setAttributes(lp);
    }

    /** 手机号中间四位显示为 *,如 138****8000 */
    public static String encryptionPhone(String phone) {
        // Null input or input shorter than 11 chars is returned unchanged. Otherwise chars 3 to 6
        // are replaced, so "12345678901" becomes "123****8901", and any chars past the eleventh
        // are kept.
        if (phone == null || phone.length() < 11) {
            return phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }
}
