package com.mitano.lancareweb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Looper;
import android.provider.Settings;

import com.mitano.lancareweb.natives.dao.UrlManager;

import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * 启动与登录测试共用：服务器替身（应用的地址只在 UrlManager 首次加载时读一次，之后的测试沿用同一端口），
 * 以及等待异步回调的有限循环。
 */
public final class StartServer {
    private StartServer() {
    }

    /** 启动服务器替身，端口与 UrlManager 已读取的地址一致；设备有 ANDROID_ID，已允许读取手机状态。 */
    public static StubServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StubServer s = StubServer.startForApp();
        if (UrlManager.SERVER != null && !UrlManager.SERVER.equals(s.url())) {
            s.stop();
            String port = UrlManager.SERVER.replaceAll(".*:(\\d+)/?$", "$1");
            s = StubServer.start(Integer.parseInt(port));
        }
        return s;
    }

    /** 启动服务器替身，并以 user_id 1、给定身份登录（经 LoginManager 保存）。 */
    public static StubServer startLoggedIn(String rank) throws Exception {
        StubServer s = start();
        java.util.HashMap<String, String> user = new java.util.HashMap<>();
        user.put("user_id", "1");
        user.put("is_login", "login");
        user.put("rank", rank);
        com.mitano.lancareweb.util.LoginManager.saveLoginAndInfo(RuntimeEnvironment.getApplication(), user);
        return s;
    }

    /** 处理主线程消息直到条件成立，最多 10 秒；返回条件是否成立。 */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(20);
        }
        return false;
    }
}
