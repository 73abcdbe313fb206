/*
 * Reports home-screen and main-feature analytics events through MobclickAgent. Callers get the one
 * shared instance from getInstance and call one method per user action. Each method fixes the
 * event name and passes its fields to send as alternating key and value strings. send pairs them
 * into a map and submits the event with the caller's Context. Methods that have no fields send an
 * empty map.
 */
package com.mitano.lancareweb.util;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

/**
 * 首页与主要功能的统计事件
 */
public class ZhuGeMainUtil {
    /**
     * Created lazily on the first getInstance call; the class holds no other state, so every
     * caller shares this one object.
     */
    private static ZhuGeMainUtil instance;

    /**
     * synchronized so that two threads calling for the first time at once cannot create two
     * instances.
     */
    public static synchronized ZhuGeMainUtil getInstance() {
        if (instance == null) {
            instance = new ZhuGeMainUtil();
        }
        return instance;
    }

    /**
     * keyValues is read as key, value, key, value; for example ("a", "1", "b", "2") gives the map
     * {a=1, b=2}.
     */
    private void send(Context context, String event, String... keyValues) {
        Map<String, String> map = new HashMap<String, String>();
        // The i + 1 bound drops a trailing key that has no value, so five strings give only two
        // entries.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            map.put(keyValues[i], keyValues[i + 1]);
        }
        MobclickAgent.onEvent(context, event, map);
    }

    //切换底部标签
    public void switchTabZhuGe(Context context, String tab) {
        send(context, "切换标签", "标签", tab);
    }

    //家庭医生签约状态
    public void docNameZhuGe(Context context, String state) {
        send(context, "家庭医生", "状态", state);
    }

    public void bannerZhuGe(Context context, String title, String link, int position) {
        // position is turned into text, so 2 is sent as "2".
        send(context, "首页banner", "标题", title, "链接", link, "位置", String.valueOf(position));
    }

    public void lancareTopZhuge(Context context, String title) {
        send(context, "头条", "标题", title);
    }

    public void functionZhuge(Context context, String name) {
        send(context, "首页功能", "名称", name);
    }

    public void advisorySquareZhuge(Context context, String content, Object replyNum) {
        // String.valueOf on an Object gives the text "null" for a null replyNum instead of
        // throwing, and otherwise the object's toString.
        send(context, "咨询广场", "内容", content, "回复数", String.valueOf(replyNum));
    }

    public void advisorySquareMoreZhuge(Context context) {
        send(context, "咨询广场-更多");
    }

    public void commodityZhuge(Context context, String name, Object price) {
        send(context, "商品", "名称", name, "价格", String.valueOf(price));
    }

    public void healthArticleZhuge(Context context, String title, String department) {
        send(context, "健康文章", "标题", title, "科室", department);
    }

    public void healthMoreZhuge(Context context) {
        send(context, "健康文章-更多");
    }

    public void myArchivesZhuge(Context context) {
        send(context, "我的档案");
    }

    public void uploadArchivesZhuge(Context context) {
        send(context, "上传档案");
    }

    public void prescribeMedicineZhuge(Context context) {
        send(context, "我要开药");
    }

    public void visitDocZhuge(Context context) {
        send(context, "我要看病");
    }

    public void sendMsgZhuGe(Context context, String contentType, String userName, String sessionType) {
        send(context, "发送消息", "类型", contentType, "用户", userName, "会话类型", sessionType);
    }
}
