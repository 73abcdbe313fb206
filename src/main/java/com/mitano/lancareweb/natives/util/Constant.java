/*
 * Persists user and app state in one private preferences file. The generic setters pick the typed
 * put from the value's class, while the string, boolean and int readers go through getAll so a key
 * can be read whatever type stored it. Login helpers build on the stored user_id, session_id and
 * is_login keys. Objects and lists are kept as Gson JSON plus a companion key ending in "__class"
 * that names the class to decode into; get and getList need it, and removeSharedPreferences
 * deletes it too. Every write uses apply, so changes reach memory at once and disk asynchronously.
 */
package com.mitano.lancareweb.natives.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.List;
import java.util.Map;

/**
 * 本地存储(SharedPreferences)与登录状态
 */
public class Constant {
    /** 偏好文件名 */
    private static final String PREFS_NAME = "lancare_user";

    /** 接口签名用的序列号与密钥(由服务端分配) */
    public static final String serial = "YOUR_SERIAL";
    public static final String signkey = "YOUR_SIGN_KEY";

    /** 是否开启聊天室(即时通讯)功能 */
    public static final boolean hasChatRoomFunction = true;

    /** 新活动标记、钱包红点("0" 显示) */
    public static boolean isNewActivity = false;
    /**
     * Plain mutable statics, shared process-wide and back to their initial values whenever the
     * process restarts.
     */
    public static String IS_SHOW_DOT = "1";

    /** 存储键 */
    public static final String startRunDialog = "start_run_dialog";
    public static final String order_map = "order_map";
    public static final String black_white_list = "black_white_list";

    private static final String KEY_LOCATION_CITY = "location_city";
    private static final String KEY_LOCATION_OK = "location_ok";
    private static final String KEY_LOCATION_CODE = "location_code";
    private static final String KEY_LOCATION_OPEN = "location_open";
    /**
     * Appended to a key to form the key that holds the class name written by put or putList.
     */
    private static final String CLASS_SUFFIX = "__class";

    private static SharedPreferences prefs(Context context) {
        // Every method opens this same file through the application context, whichever context the
        // caller passes.
        return context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /** 保存单个值,按值的类型存放 */
    public static void editSharedPreferences(String key, Object value, Context context) {
        SharedPreferences.Editor editor = prefs(context).edit();
        put(editor, key, value);
        editor.apply();
    }

    /** 批量保存 */
    public static void editSharedPreferences(Map<String, ?> values, Context context) {
        // All entries go through one editor and one apply, so they are written together.
        SharedPreferences.Editor editor = prefs(context).edit();
        for (Map.Entry<String, ?> entry : values.entrySet()) {
            put(editor, entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /**
     * Boolean, Integer, Long and Float get typed storage; null becomes "" and anything else is
     * stored as its toString, e.g. a Double 1.5 is stored as the string "1.5".
     */
    private static void put(SharedPreferences.Editor editor, String key, Object value) {
        if (value == null) {
            editor.putString(key, "");
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
    }

    /** 读取任意类型的值,以字符串返回;没有时返回 "" */
    public static String getValue(Context context, String key) {
        // Reading through getAll avoids the ClassCastException a typed getter throws on a type
        // mismatch; e.g. an int 3 stored under the key comes back as "3".
        Object value = prefs(context).getAll().get(key);
        return value == null ? "" : String.valueOf(value);
    }

    public static String getSharedPreferencesValueByKeyString(Context context, String key) {
        return getValue(context, key);
    }

    public static boolean getSharedPreferencesValueByKeyBoolean(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        // Text is accepted too, because the generic setter may have stored "true" as a string; any
        // other value gives false.
        return value != null && "true".equals(String.valueOf(value));
    }

    public static int getSharedPreferencesValueByKeyInt(Context context, String key) {
        Object value = prefs(context).getAll().get(key);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        try {
            // Non-numeric text such as "abc" yields 0 instead of throwing, and " 12 " is trimmed
            // to 12.
            return value == null ? 0 : Integer.parseInt(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static void removeSharedPreferences(Context context, String key) {
        // Also drops the class-name companion, so get and getList return null for this key
        // afterwards.
        prefs(context).edit().remove(key).remove(key + CLASS_SUFFIX).apply();
    }

    public static String getUserId(Context context) {
        return getValue(context, "user_id");
    }

    public static String getSession(Context context) {
        return getValue(context, "session_id");
    }

    /** 已登录:登录成功时写入 is_login=login,且有用户id */
    public static boolean IsLogin(Context context) {
        // Both checks are needed: is_login alone does not count once user_id is missing.
        return "login".equals(getValue(context, "is_login"))
                && !TextUtils.isEmpty(getUserId(context));
    }

    /** 医生资质已认证 */
    public static boolean IsAuthentication(Context context) {
        return "1".equals(getValue(context, "is_reg_doctor"));
    }

    /** 退出登录:清除会话与自动登录凭据,保留账号便于再次登录 */
    public static void loginOut(Context context) {
        // is_login is overwritten with "" rather than removed, and any key not listed here remains
        // for the next login.
        prefs(context).edit()
                .putString("is_login", "")
                .remove("user_id")
                .remove("session_id")
                .remove("cookie")
                .remove("allcookie")
                .remove("user_pass")
                .remove("second_pass")
                .remove("is_reg_doctor")
                .apply();
    }

    /** 网页地址后附带的身份参数,以 "?" 开头 */
    public static String getValidateString(Context context) {
        // Values are not URL-encoded; with nothing stored the result is "?uid=&SESSIONID=".
        return "?uid=" + getUserId(context) + "&SESSIONID=" + getSession(context);
    }

    /** 请求来源签名:md5(用户id + 会话id + 密钥) */
    public static String getMd5Src(Context context) {
        // The order is user id, then session id, then sign key; changing it changes the digest.
        return StringUtil.md5(getUserId(context) + getSession(context) + signkey);
    }

    /**
     * 定位状态:located 为 "true"/"false",open 为当前城市是否开通智能药房
     */
    public static void updateLocationStatus(Context context, String cityName, String located,
                                            String cityCode, String open) {
        prefs(context).edit()
                .putString(KEY_LOCATION_CITY, cityName)
                .putString(KEY_LOCATION_OK, located)
                .putString(KEY_LOCATION_CODE, cityCode)
                .putString(KEY_LOCATION_OPEN, open)
                .apply();
    }

    /**
     * 返回 {城市名, 是否定位成功("1"/"0"), 城市编码, 是否开通("true"/"false")};未定位过时为北京市
     */
    public static String[] getLocationStatus(Context context) {
        SharedPreferences sp = prefs(context);
        // located is stored as "true"/"false" text and turned into "1"/"0" here; the other fields
        // come back as stored, with these defaults when never written.
        return new String[]{
                sp.getString(KEY_LOCATION_CITY, "北京市"),
                "true".equals(sp.getString(KEY_LOCATION_OK, "false")) ? "1" : "0",
                sp.getString(KEY_LOCATION_CODE, ""),
                sp.getString(KEY_LOCATION_OPEN, "false")};
    }

    /** 以 JSON 保存对象,连同其类名 */
    public static void put(Context context, String key, Object object) {
        // A null object clears the key and its class companion instead of storing JSON "null".
        if (object == null) {
            removeSharedPreferences(context, key);
            return;
        }
        // The runtime class is recorded rather than the declared type, so get decodes into the
        // same concrete class.
        prefs(context).edit()
                .putString(key, new Gson().toJson(object))
                .putString(key + CLASS_SUFFIX, object.getClass().getName())
                .apply();
    }

    public static Object get(Context context, String key) {
        SharedPreferences sp = prefs(context);
        String json = sp.getString(key, null);
        String className = sp.getString(key + CLASS_SUFFIX, null);
        if (json == null || className == null) {
            return null;
        }
        try {
            // Any failure, such as a class renamed since saving or JSON that no longer fits it,
            // yields null rather than throwing.
            return new Gson().fromJson(json, Class.forName(className));
        } catch (Exception e) {
            return null;
        }
    }

    /** 以 JSON 保存列表,连同元素类名 */
    public static <T> void putList(Context context, String key, List<T> list) {
        if (list == null) {
            removeSharedPreferences(context, key);
            return;
        }
        // The element type comes from the first element only; an empty list or a null first
        // element records Object, and getList then decodes elements as Gson's generic values.
        String className = list.isEmpty() || list.get(0) == null
                ? Object.class.getName() : list.get(0).getClass().getName();
        prefs(context).edit()
                .putString(key, new Gson().toJson(list))
                .putString(key + CLASS_SUFFIX, className)
                .apply();
    }

    @SuppressWarnings("unchecked")
    public static <T> List<T> getList(Context context, String key) {
        SharedPreferences sp = prefs(context);
        String json = sp.getString(key, null);
        String className = sp.getString(key + CLASS_SUFFIX, null);
        if (json == null || className == null) {
            return null;
        }
        try {
            // Builds List<recorded class> at runtime so Gson decodes each element into that class.
            return (List<T>) new Gson().fromJson(json,
                    TypeToken.getParameterized(List.class, Class.forName(className)).getType());
        } catch (Exception e) {
            return null;
        }
    }

    public static void putMap(Context context, String key, Map<String, Integer> map) {
        // No class companion is written here; getMap decodes as Map<String, Integer>.
        prefs(context).edit().putString(key, new Gson().toJson(map)).apply();
    }

    public static Map<String, Integer> getMap(Context context, String key) {
        String json = prefs(context).getString(key, null);
        if (json == null) {
            return null;
        }
        // The anonymous TypeToken subclass keeps the generic type, so values come back as Integer
        // rather than Gson's default Double.
        return new Gson().fromJson(json, new TypeToken<Map<String, Integer>>() {
        }.getType());
    }
}
