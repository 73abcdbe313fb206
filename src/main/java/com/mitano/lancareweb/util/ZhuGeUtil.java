/*
 * Sends one identify-user analytics event through MobclickAgent, carrying the user's id, name,
 * mobile, level and doctor fields, each under its own fixed key; callers reach it through the
 * lazily created shared instance.
 */
package com.mitano.lancareweb.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 统计:识别当前用户
 */
public class ZhuGeUtil {
    private static ZhuGeUtil instance;

    public static synchronized ZhuGeUtil getInstance() {
        if (instance == null) {
            instance = new ZhuGeUtil();
        }
        return instance;
    }

    public void distinguishUser(Context context, String uid, String name, String mobile, String level, String doctor) {
        Map<String, String> map = new HashMap<String, String>();
        map.put("用户id", uid);
        map.put("姓名", name);
        map.put("手机", mobile);
        map.put("等级", level);
        map.put("家庭医生", doctor);
        MobclickAgent.onEvent(context, "识别用户", map);
    }
}
