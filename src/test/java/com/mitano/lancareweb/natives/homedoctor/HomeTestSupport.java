package com.mitano.lancareweb.natives.homedoctor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mitano.lancareweb.util.LoginManager;

import java.io.IOException;
import java.net.URI;
import java.util.HashMap;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * 主页与聊天测试共用：启动服务器替身、以服务器开的会话登录（LoginManager.saveLoginAndInfo）、有限等待。
 */
public final class HomeTestSupport {
    private HomeTestSupport() {
    }

    /** 启动替身；UrlManager 已按先前的设置初始化时沿用那个端口。 */
    public static StubServer startServer() throws IOException {
        String prev = System.getProperty(StubServer.PROPERTY);
        if (prev != null && !prev.isEmpty()) {
            return StubServer.start(URI.create(prev).getPort());
        }
        return StubServer.startForApp();
    }

    /** 以医生 uid 登录：会话由服务器开出，Cookie 与用户信息经 LoginManager 存下。 */
    public static void login(StubServer server, Context context, String uid, String fullName) {
        String sid = server.state().openSession(uid);
        HashMap<String, String> map = new HashMap<>();
        map.put("user_id", uid);
        map.put("full_name", fullName);
        map.put("user_name", fullName);
        map.put("rank", "doctor");
        map.put("is_login", "login");
        map.put("cookie", "SESSIONID=" + sid);
        map.put("allcookie", "SESSIONID=" + sid);
        LoginManager.saveLoginAndInfo(context, map);
    }

    /** 等到 activity 启动了 target 的页面（跳过其他 Intent），返回该 Intent；最多约 10 秒，没有时为 null。 */
    public static Intent started(Activity activity, Class<?> target) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            while ((next = shadowOf(activity).getNextStartedActivity()) != null) {
                if (next.getComponent() != null && target.getName().equals(next.getComponent().getClassName())) {
                    found[0] = next;
                    return true;
                }
            }
            return false;
        });
        return found[0];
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
}
