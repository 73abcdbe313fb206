/*
 * Helpers shared by tests that run the app against the stub server. start brings the stub up on
 * the port the app already uses, and the login variants write session data through LoginManager.
 * group seeds the stub's tables, and openChat and chatMember put a doctor and a member on the
 * stub's chat relay. The view helpers search view trees by text, and started, openChat and the
 * tests poll through waitFor, which runs main-looper messages between checks so that callbacks
 * posted to the main thread get delivered.
 */
package com.mitano.lancareweb;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.util.LoginManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Assert;
import org.robolectric.RuntimeEnvironment;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubserver.StubServer;

/**
 * 启动与登录测试共用：服务器替身（应用的地址只在 UrlManager 首次加载时读一次，之后的测试沿用同一端口），
 * 登录、聊天中转上的会员与医生连接、替身里的群，以及等待异步回调的有限循环。
 */
public final class StartServer {
    /**
     * A read timeout of 0 means no timeout in OkHttp, so a member socket stays open while no
     * frames arrive.
     */
    private static final OkHttpClient CHAT = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    private StartServer() {
    }

    /** 启动服务器替身，端口与 UrlManager 已读取的地址一致；设备有 ANDROID_ID，已允许读取手机状态。 */
    public static StubServer start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Sets a fixed ANDROID_ID and grants READ_PHONE_STATE, so app code that reads the device
        // identity gets a value.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        StubServer s = StubServer.startForApp();
        // Once UrlManager has read its address, later tests must serve on that same port; if the
        // new stub got another URL, it is stopped and restarted there.
        if (UrlManager.SERVER != null && !UrlManager.SERVER.equals(s.url())) {
            s.stop();
            // Keeps the digits after the last colon, up to an optional trailing slash, so
            // "...:8080/" gives "8080"; a SERVER with no trailing port leaves the string whole and
            // parseInt throws.
            String port = UrlManager.SERVER.replaceAll(".*:(\\d+)/?$", "$1");
            s = StubServer.start(Integer.parseInt(port));
        }
        return s;
    }

    /** 启动服务器替身，并以 user_id 1、给定身份登录（经 LoginManager 保存）。 */
    public static StubServer startLoggedIn(String rank) throws Exception {
        StubServer s = start();
        login(RuntimeEnvironment.getApplication(), "1", rank);
        return s;
    }

    /** 以 uid、给定身份登录（经 LoginManager 保存）。 */
    public static void login(Context context, String uid, String rank) {
        HashMap<String, String> user = new HashMap<>();
        user.put("user_id", uid);
        user.put("is_login", "login");
        user.put("rank", rank);
        LoginManager.saveLoginAndInfo(context, user);
    }

    /** 以医生 uid 登录：会话由服务器开出，Cookie 与用户信息经 LoginManager 存下。 */
    public static void login(StubServer server, Context context, String uid, String fullName) {
        // The session id comes from the stub's own state and is stored under both cookie and
        // allcookie, so either key the app reads carries it.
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

    /** 等到 activity 启动了 target 的页面（跳过其他 Intent），返回该 Intent；最多 10 秒，没有时为 null。 */
    public static Intent started(Activity activity, Class<?> target) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            Intent next;
            // Each call drains the queue of started intents, so intents for other screens are
            // consumed and are gone for later checks.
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

    /** 点视图树中文字正是 text 的第一个 TextView；找到并点了时为 true */
    public static boolean clickText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // Returns what performClick returns: a matching view with no click listener gives
            // false, and the search continues to later matches.
            return v.performClick();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (clickText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 列表中含文字 text 的行（列表先排好版）。 */
    public static View row(RecyclerView list, String text) {
        // Measuring and laying out at 1000×5000 px makes the RecyclerView create its rows; only
        // rows laid out in that area are searched, and text that no row contains gives null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (containsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /** 替身里的群 7「高血压群」，群主为 1，成员为 uids；返回群的数据行。 */
    public static Map<String, Object> group(StubServer server, String... uids) {
        Map<String, Object> group = new HashMap<>();
        group.put("id", "7");
        group.put("name", "高血压群");
        group.put("userid", "1");
        // Rows go straight into the stub's tables: one home_groups row, then one group_members row
        // per uid; called with no uids, it adds no member rows.
        server.state().table("home_groups").add(group);
        for (String uid : uids) {
            Map<String, Object> member = new HashMap<>();
            member.put("gid", "7");
            member.put("uid", uid);
            server.state().table("group_members").add(member);
        }
        return group;
    }

    /** 医生的聊天连接（登录后主页打开的那条），等到连上。 */
    public static void openChat(String name, String uid) throws Exception {
        WebSocketService.getInstance().open_websocket(name, uid);
        // Fails the test if the service does not report a connection within waitFor's 10 seconds.
        Assert.assertTrue(waitFor(() -> WebSocketService.getInstance().isConnected()));
    }

    /** 另一台设备上的会员：连上替身的聊天中转并以 uid 登入，收到的 JSON 帧依次放进 frames。 */
    public static WebSocket chatMember(StubServer server, String uid, String name, final List<JSONObject> frames) {
        WebSocket ws = CHAT.newWebSocket(new Request.Builder().url(server.socketUrl()).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    // Called on OkHttp's listener thread, not the main looper; frames are appended
                    // in the order they arrive.
                    frames.add(new JSONObject(text));
                } catch (JSONException ignored) {
                    // 非 JSON 帧
                }
            }
        });
        // The login frame is queued right after the socket is created, and OkHttp sends it once
        // the connection opens.
        ws.send("{\"type\":\"login\",\"uid\":\"" + uid + "\",\"client_name\":\"" + name + "\"}");
        return ws;
    }

    /** 处理主线程消息直到条件成立，最多 10 秒；返回条件是否成立。 */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time. Each pass idles the main looper, checks the condition,
        // then sleeps 20 ms, so work done on background threads also gets time to finish.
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
