package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.http.HttpRequest;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 修改邮箱页：拨动“公开”开关即把新状态存到服务器，返回时告诉上一页公开状态已改及开关的值。
 * 服务器替身没有此接口，由本测试的小服务器回答。
 */
@RunWith(RobolectricTestRunner.class)
public class EditEmailActivitySwitchTest {
    private HttpServer server;
    private final List<String> requests = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            requests.add(ex.getRequestURI().getPath() + "?" + URLDecoder.decode(
                    new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), "UTF-8"));
            byte[] body = "{\"res\":1,\"msg\":\"\"}".getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        System.setProperty("lancare.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "doctor");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void switchingOnSavesVisibilityAndReportsItBack() throws Exception {
        EditEmailActivity activity = Robolectric.buildActivity(EditEmailActivity.class,
                new Intent().putExtra("editEmail", "a@b.cn").putExtra("editEmailIsOpen", false)).setup().get();
        View button = activity.findViewById(R.id.ac_edit_email_switch);
        long t = SystemClock.uptimeMillis();
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        button.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(StartServer.waitFor(() -> requests.size() == 1
                && HttpRequest.getInstance().getListenerList().isEmpty()));
        String saved = requests.get(0);
        assertTrue(saved, saved.endsWith("tab:set_myconceal?uid=1001&typeval=1&variable=email_type"));

        activity.onBackPressed();
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("a@b.cn", result.getStringExtra("resultDate"));
        assertTrue(result.getBooleanExtra("isChangeEmailOpen", false));
        assertTrue(result.getBooleanExtra("changeEmailOpenType", false));
    }
}
