// Stand-in for the Baidu cloud push SDK (com.baidu.android.pushservice): keeps the key and tags; no push service, so no message ever arrives.
package com.baidu.android.pushservice;

import android.content.Context;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PushManager {

    private static String apiKey;
    private static final Set<String> tags = new LinkedHashSet<>();

    /** loginType 0 表示用 api_key 登录。 */
    public static void startWork(Context context, int loginType, String apiKey) {
        PushManager.apiKey = apiKey;
    }

    public static void setTags(Context context, List<String> tagList) {
        synchronized (tags) {
            tags.addAll(tagList);
        }
    }

    public static void delTags(Context context, List<String> tagList) {
        synchronized (tags) {
            tags.removeAll(tagList);
        }
    }
}
