package com.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
@Config(application = LCWebApplication.class)
public class AFinalHttpRequestTest {
    private HttpServer server;
    private String base;
    private volatile String requestBody;
    private volatile String requestAgent;

    @Before
    public void startServer() throws IOException {
        LCWebApplication.userAgentValue = "Android lancareapp/1";
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/2/chatsession", ex -> {
            requestBody = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
            requestAgent = ex.getRequestHeaders().getFirst("User-Agent");
            ex.getResponseHeaders().add("Set-Cookie", "token=abc; Path=/");
            respond(ex, 200, "{\"res\":1}");
        });
        server.createContext("/2/broken", ex -> respond(ex, 500, "error"));
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void requestPostsFieldsAndFileAnswersOnMainThreadAndSavesCookie() throws Exception {
        File img = File.createTempFile("sign", ".jpg");
        Files.write(img.toPath(), "IMGDATA".getBytes(StandardCharsets.UTF_8));
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", "7");
        params.put("img", img);
        final Object[] result = new Object[2];
        AFinalHttpRequest.request(params, base + "/2/chatsession", new AFinalHttpRequest.FinalHttpResultListener() {
            @Override
            protected void onSuccess(Object t) {
                result[0] = t;
                result[1] = Thread.currentThread();
            }
        });
        waitFor(() -> result[0] != null);

        assertEquals("{\"res\":1}", result[0]);
        assertSame(Looper.getMainLooper().getThread(), result[1]);
        assertEquals("Android lancareapp/1", requestAgent);
        assertTrue(requestBody, requestBody.contains("name=\"uid\""));
        assertTrue(requestBody, requestBody.contains("filename=\"" + img.getName() + "\""));
        assertTrue(requestBody, requestBody.contains("IMGDATA"));
        assertTrue(CookieManager.getInstance().getCookie("https://m.company.example/").contains("token=abc"));
    }

    @Test
    public void serverErrorReachesListenerWithStatus() {
        final Object[] failure = new Object[1];
        AFinalHttpRequest.request(new AjaxParamsHeaders(), base + "/2/broken", new AFinalHttpRequest.FinalHttpResultListener() {
            @Override
            protected void onSuccess(Object t) {
                failure[0] = "success";
            }

            @Override
            protected void onFailure(Throwable t, int errorNo, String strMsg) {
                failure[0] = errorNo;
            }
        });
        waitFor(() -> failure[0] != null);
        assertEquals(500, failure[0]);
    }

    private static void respond(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) != -1) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("no callback within 10 s", done.getAsBoolean());
    }
}
