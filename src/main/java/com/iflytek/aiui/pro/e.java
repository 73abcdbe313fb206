/*
 * Keeps a static registry of per-scene JSON settings and reads typed values out of it; it also
 * rewrites resource paths in audio configs and parses comma-separated key=value strings. b(String)
 * parses a JSON object of scenes and merges each one into the registry. After that, c and the two
 * typed a(scene, field, def) readers look values up and fall back to the default when the scene or
 * field is absent. a(Context, String) resolves each res_path through k.a, using the k.a constant
 * found by name in a_4. d(String) splits its input on commas that start a new key and fills a d
 * from the pairs.
 */
package com.iflytek.aiui.pro;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class e {
    private static Map<String, JSONObject> b = new HashMap();
    /**
     * Lookup is by exact name, so a res_type that matches no listed constant yields null from
     * a(String).
     */
    public static Map<String, k.a> a_4;

    static {
        a_4 = new HashMap();
        a_4.put(k.a.assets.name(), k.a.assets);
        a_4.put(k.a.path.name(), k.a.path);
        a_4.put(k.a.res.name(), k.a.res);
    }

    public static int a(String scene, String field, int defVal) {
        JSONObject vcnCfg = c(scene);
        // After a merge, values are stored as strings, so optInt relies on JSONObject coercing
        // text such as "5" to 5; non-numeric text returns defVal.
        return vcnCfg == null ? defVal : vcnCfg.optInt(field, defVal);
    }

    public static k.a a(String resType) {
        return a_4.get(resType);
    }

    public static String a(Context context, String audioCfg) {
        try {
            JSONObject config = new JSONObject(audioCfg);
            Iterator<String> it = config.keys();
            while (it.hasNext()) {
                // A top-level value that is not an object throws here and aborts the whole
                // rewrite, so the original string is returned.
                JSONObject tdCfg = config.getJSONObject(it.next());
                if (tdCfg.has("res_type")) {
                    String type = tdCfg.optString("res_type");
                    String path = tdCfg.optString("res_path");
                    // Only single paths are resolved; ';'-separated lists stay as they are
                    if (path.indexOf(";") == -1) {
                        k.a resType = a(type);
                        if (resType != null) {
                            tdCfg.put("res_path", k.a(context, resType, path));
                        }
                    }
                }
            }
            return config.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return audioCfg;
        }
    }

    public static String a(String scene, String field, String defVal) {
        JSONObject vcnCfg = c(scene);
        return vcnCfg == null ? defVal : vcnCfg.optString(field, defVal);
    }

    /**
     * For a new id, the given object itself is stored. For a known id, each key is copied into the
     * stored object as optString text, so numbers and nested objects become strings and existing
     * keys are overwritten. The method returns false only for an empty id or null json.
     */
    private static boolean a(String id, JSONObject json) {
        if (TextUtils.isEmpty(id) || json == null) {
            return false;
        }
        if (b.containsKey(id)) {
            JSONObject targetJson = b.get(id);
            Iterator<String> it = json.keys();
            while (it.hasNext()) {
                String key = it.next();
                String tmp = json.optString(key);
                try {
                    targetJson.put(key, tmp);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } else {
            b.put(id, json);
        }
        return true;
    }

    private static String[] a(String pairStr, String separator) {
        // The separator is a regex and split drops trailing empty parts, so "a=" gives one part
        // and "a=b=c" gives three, and both return null.
        String[] pairs = pairStr.split(separator);
        if (pairs == null || 2 != pairs.length) {
            return null;
        }
        return pairs;
    }

    public static boolean b(String config) {
        if (config == null) {
            return false;
        }
        try {
            JSONObject allJson = new JSONObject(config);
            Iterator<String> it = allJson.keys();
            while (it.hasNext()) {
                String sceneId = it.next();
                try {
                    // A scene whose value is not an object is logged and skipped while the
                    // remaining scenes are still merged, and true is still returned.
                    a(sceneId, allJson.getJSONObject(sceneId));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            return true;
        } catch (JSONException e2) {
            e2.printStackTrace();
            return false;
        }
    }

    public static JSONObject c(String id) {
        return b.get(id);
    }

    // Parses a "key=value, key2=value2" parameter string
    public static d d(String str) {
        if (TextUtils.isEmpty(str)) {
            return new d();
        }
        // A split point is a comma followed by spaces and a key of word characters, dots or colons
        // plus '='. For "a=1,2, b=3" only ", b=" matches, giving "a=1,2" and " b=3".
        Matcher matcher = Pattern.compile(",[ ]*[\\w\\.:]+=").matcher(str);
        Map<String, String> map = new HashMap();
        int index = 0;
        while (matcher.find()) {
            String pairStr = str.substring(index, matcher.start());
            // Skipping just the comma leaves the spaces before the next key, which is why keys are
            // trimmed below; values keep their spacing.
            index = matcher.start() + 1;
            String[] pairs = a(pairStr, "=");
            if (pairs != null) {
                // A repeated key keeps its last value, and a malformed piece is dropped.
                map.put(pairs[0], pairs[1]);
            }
        }
        String[] pairs2 = a(str.substring(index), "=");
        if (pairs2 != null) {
            map.put(pairs2[0], pairs2[1]);
        }
        d params = new d();
        // HashMap order is unspecified, so pairs reach params in no particular order.
        for (Map.Entry<String, String> entry : map.entrySet()) {
            params.a(entry.getKey().trim(), entry.getValue());
        }
        return params;
    }
}
