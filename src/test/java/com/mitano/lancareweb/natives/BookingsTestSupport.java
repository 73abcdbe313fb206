package com.mitano.lancareweb.natives;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.lancareweb.natives.util.Constant;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * 预约与服务各页面测试共用：启动服务器替身、以项目自己的调用写入登录状态、有限等待。
 */
public final class BookingsTestSupport {
    private BookingsTestSupport() {
    }

    /** 启动替身；UrlManager 已按先前的设置初始化时沿用那个端口。 */
    public static StubServer startServer() throws IOException {
        String prev = System.getProperty(StubServer.PROPERTY);
        if (prev != null && !prev.isEmpty()) {
            return StubServer.start(URI.create(prev).getPort());
        }
        return StubServer.startForApp();
    }

    public static void login(Context context, String uid, String rank) {
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("is_login", "login");
        map.put("rank", rank);
        Constant.editSharedPreferences(map, context);
    }

    /** 反复处理主线程消息，直到条件成立，最多约 10 秒。 */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(50);
        }
        return false;
    }

    /** 视图树中是否有含该文字的 TextView */
    public static boolean containsText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) {
            return true;
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                if (containsText(g.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
