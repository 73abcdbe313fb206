/*
 * Runs AFinalHttpRequest.request against a JDK HttpServer on a free loopback port, started before
 * and stopped after each test. The /2/chatsession handler runs on a server thread, so it records
 * the request body and User-Agent in volatile fields, then answers with a cookie and a JSON body;
 * /2/broken always answers 500. Each test waits with StartServer.waitFor for the listener to fire.
 * It then checks the multipart fields, callback thread, user agent and stored cookie, or the error
 * status.
 */
package com.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.webkit.CookieManager;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.ui.AjaxParamsHeaders;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
@Config(application = LCWebApplication.class)
public class AFinalHttpRequestTest {
    private HttpServer server;
    private String base;
    private volatile String requestBody;
    private volatile String requestAgent;

    @Before
    public void startServer() throws IOException {
        // Set before any request so the User-Agent header has a known value to compare.
        LCWebApplication.userAgentValue = "Android lancareapp/1";
        // Port 0 lets the system choose a port; base is built from the port actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/2/chatsession", ex -> {
            requestBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            requestAgent = ex.getRequestHeaders().getFirst("User-Agent");
            // This cookie must end up in the WebView CookieManager.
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
        // A real temporary file, so the multipart body carries its name as filename and its bytes
        // as content.
        File img = File.createTempFile("sign", ".jpg");
        Files.write(img.toPath(), "IMGDATA".getBytes(StandardCharsets.UTF_8));
        AjaxParamsHeaders params = new AjaxParamsHeaders();
        params.put("uid", "7");
        params.put("img", img);
        // Slot 0 holds the response body, slot 1 the thread the callback ran on.
        final Object[] result = new Object[2];
        AFinalHttpRequest.request(params, base + "/2/chatsession", new AFinalHttpRequest.FinalHttpResultListener() {
            @Override
            protected void onSuccess(Object t) {
                result[0] = t;
                result[1] = Thread.currentThread();
            }
        });
        assertTrue("no callback within 10 s", StartServer.waitFor(() -> result[0] != null));

        assertEquals("{\"res\":1}", result[0]);
        // Success must be delivered on the main looper's thread, not on the network thread.
        assertSame(Looper.getMainLooper().getThread(), result[1]);
        assertEquals("Android lancareapp/1", requestAgent);
        assertTrue(requestBody, requestBody.contains("name=\"uid\""));
        assertTrue(requestBody, requestBody.contains("filename=\"" + img.getName() + "\""));
        assertTrue(requestBody, requestBody.contains("IMGDATA"));
        assertTrue(CookieManager.getInstance().getCookie("https://m.company.example/").contains("token=abc"));
    }

    @Test
    public void serverErrorReachesListenerWithStatus() throws Exception {
        // Holds the error number, or the string success if the wrong callback ran, so one null
        // check covers both outcomes.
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
        assertTrue("no callback within 10 s", StartServer.waitFor(() -> failure[0] != null));
        // errorNo carries the HTTP status code.
        assertEquals(500, failure[0]);
    }

    /**
     * The declared length is the UTF-8 byte count, not the string length, so the whole body is
     * sent; closing the stream ends the exchange.
     */
    private static void respond(HttpExchange ex, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(status, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }


}
