/*
 * Exercises the MyAsyncHttp client against a JDK HttpServer on a free loopback port, recording
 * each JsonCallback call as a string in the shared events list. The tests then check that list,
 * what the server captured and the WebView CookieManager. startServer registers three handlers
 * before each test: kangkang captures the body and the ys-app-type header and sets a cookie,
 * two_cookies sets two cookies, and feedback blocks until the release latch opens. Callbacks
 * arrive off the test thread, so each test polls with StartServer.waitFor for its "after N" event
 * before asserting.
 */
package com.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.webkit.CookieManager;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.StartServer;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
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
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@Config(application = LCWebApplication.class)
public class MyAsyncHttpTest {
    private HttpServer server;
    private String base;
    /**
     * Written on the server's handler thread and read by the test thread, hence volatile; it holds
     * the body the kangkang handler last read, or null if no request reached it.
     */
    private volatile String requestBody;
    private volatile String appType;
    /**
     * Opened once, either by the stop-HTTP test or by stopServer; the feedback handler waits on it
     * so an upload stays unanswered while it is cancelled.
     */
    private final CountDownLatch release = new CountDownLatch(1);
    /**
     * Holds entries of the form "before N", "after N", "response N msg" and "error N exception";
     * tests check their order or search them.
     */
    private final List<String> events = new ArrayList<String>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system pick a free port, and the actual port is read back into base
        // after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/2/kangkang", ex -> {
            requestBody = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            appType = ex.getRequestHeaders().getFirst("ys-app-type");
            // This cookie is set for the loopback server but is later expected under a different
            // https host in the WebView store.
            ex.getResponseHeaders().add("Set-Cookie", "sid=1; Path=/");
            respond(ex, "{\"res\":\"1\",\"msg\":\"ok\"}");
        });
        server.createContext("/2/two_cookies", ex -> {
            ex.getResponseHeaders().add("Set-Cookie", "sid=2; Path=/");
            ex.getResponseHeaders().add("Set-Cookie", "uid=7; Path=/");
            respond(ex, "{\"res\":\"1\",\"msg\":\"ok\"}");
        });
        server.createContext("/2/feedback", ex -> {
            try {
                // Blocks the handler thread, keeping the feedback request open until release is
                // counted down.
                release.await();
            } catch (InterruptedException ignored) {
            }
            respond(ex, "{\"res\":\"1\"}");
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Counted down before stopping, so a feedback handler still waiting on the latch can
        // return.
        release.countDown();
        server.stop(0);
    }

    @Test
    public void postReachesServerAndAnswersJsonAndWebViewCookie() throws Exception {
        Map<String, String> params = new HashMap<String, String>();
        params.put("sbp", "120");
        // The what value 111 comes back in every callback, which lets events tell concurrent
        // requests apart.
        MyAsyncHttp.post(base + "/2/kangkang", params, 111, recorder());
        assertTrue("no callback within 10 s", StartServer.waitFor(() -> events.contains("after 111")));

        // The params map arrives form-encoded: the single pair sbp→120 becomes the body "sbp=120".
        assertEquals("sbp=120", requestBody);
        assertEquals("android_manager", appType);
        // Exactly one of each callback is expected, in the order before, response, after.
        assertEquals("[before 111, response 111 ok, after 111]", events.toString());
        // The lookup uses a host other than the request's, so the client is expected to copy
        // response cookies into the WebView store for that host.
        String webCookie = CookieManager.getInstance().getCookie("https://m.company.example/");
        assertTrue(webCookie, webCookie.contains("sid=1"));
    }

    @Test
    public void everyCookieOfTheResponseReachesTheWebView() throws Exception {
        MyAsyncHttp.get(base + "/2/two_cookies", 112, recorder());
        assertTrue("no callback within 10 s", StartServer.waitFor(() -> events.contains("after 112")));

        String webCookie = CookieManager.getInstance().getCookie("https://m.company.example/");
        // Both Set-Cookie headers of a single response must be present, not just one of them.
        assertTrue(webCookie, webCookie.contains("sid=2") && webCookie.contains("uid=7"));
    }

    @Test
    public void circleFilesAllGoUnderImgArrayField() throws Exception {
        List<File> files = new ArrayList<File>();
        for (String text : new String[]{"FIRST", "SECOND"}) {
            File file = File.createTempFile("img", ".jpg");
            Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
            files.add(file);
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("content", "x");
        map.put("empty", "");
        MyAsyncHttp.postCircelFile(base + "/2/kangkang", map, files, 1, recorder());
        assertTrue("no callback within 10 s", StartServer.waitFor(() -> events.contains("after 1")));

        // Splitting on the part header and subtracting one counts its occurrences: two files give
        // three pieces, so 2 parts named img[] that carry a filename.
        assertEquals(requestBody, 2, requestBody.split("name=\"img\\[\\]\"; filename=").length - 1);
        // FIRST before SECOND shows that the parts follow the order of the files list.
        assertTrue(requestBody, requestBody.indexOf("FIRST") < requestBody.indexOf("SECOND"));
        // The entry with an empty value is expected to be dropped from the multipart body, while
        // the non-empty one is kept.
        assertTrue(requestBody, requestBody.contains("name=\"content\"") && !requestBody.contains("name=\"empty\""));
    }

    @Test
    public void whatCodesOfHundredsFallBackToCacheWhenNetworkFails() throws Exception {
        // The first call succeeds while the server is up, giving the client a response for this
        // URL.
        MyAsyncHttp.get(base + "/2/kangkang?page=1", 200, recorder());
        assertTrue("no callback within 10 s", StartServer.waitFor(() -> events.contains("after 200")));
        server.stop(0);
        // After the server stops, both calls ask for the same URL: the test expects what 300, a
        // whole hundred, to get the earlier "ok" response and 250 to get a ConnectException.
        MyAsyncHttp.get(base + "/2/kangkang?page=1", 300, recorder());
        MyAsyncHttp.get(base + "/2/kangkang?page=1", 250, recorder());
        assertTrue("no callback within 10 s", StartServer.waitFor(() -> events.contains("after 300") && events.contains("after 250")));

        assertTrue(events.toString(), events.contains("response 300 ok"));
        assertTrue(events.toString(), events.stream().anyMatch(e -> e.startsWith("error 250 java.net.ConnectException")));
    }

    @Test
    public void stopHttpBySignCancelsTheUploadWithThatWhat() throws Exception {
        File img = File.createTempFile("img", ".jpg");
        Files.write(img.toPath(), new byte[]{1, 2, 3});
        // This upload with what 112 blocks in the feedback handler, so it is still in flight when
        // it is cancelled.
        MyAsyncHttp.postFile(base + "/2/feedback", new HashMap<String, String>(), new File[]{img}, 112, recorder());
        // Started so there is a later callback to wait for; null params must not stop the request.
        MyAsyncHttp.post(base + "/2/kangkang", null, 44, recorder());
        MyAsyncHttp.stopHttpBySign(112);
        // Releasing the handler only after the cancel means a 112 callback could appear only if
        // the cancel had no effect.
        release.countDown();
        assertTrue("no callback within 10 s", StartServer.waitFor(() -> events.contains("after 44")));
        // The sleep, then idling the main looper, give any late 112 callback posted to the main
        // thread a chance to run before the check.
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();

        // No event mentions 112, not even before or after.
        assertTrue(events.toString(), events.stream().noneMatch(e -> e.contains("112")));
    }

    /**
     * Each call returns a new callback, but every one of them appends to the same events list.
     */
    private JsonCallback recorder() {
        return new JsonCallback() {
            @Override
            public void onBefore(int what) {
                events.add("before " + what);
            }

            @Override
            public void onAfter(int what) {
                events.add("after " + what);
            }

            @Override
            public void onResponse(JSONObject t, int what) {
                // optString yields "" when msg is absent, so such a response is recorded as
                // "response N ".
                events.add("response " + what + " " + t.optString("msg"));
            }

            @Override
            public void onError(Exception e, int what) {
                events.add("error " + what + " " + e);
            }
        };
    }

    /**
     * Sends status 200 with the exact byte length as Content-Length, then closes the body stream
     * to finish the exchange.
     */
    private static void respond(HttpExchange ex, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.sendResponseHeaders(200, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }


}
