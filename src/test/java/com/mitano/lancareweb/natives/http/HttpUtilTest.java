/*
 * Starts a local HTTP server on a free loopback port. The server records each request's path,
 * decoded body, Cookie header and HTTP_LANCAREAPP_AGENT header, and answers every request with a
 * PHPSESSID cookie and a success reply. The single test first requests an SMS code through the
 * Retrofit login service, then makes a plain form post through HttpUtil. It checks that the
 * session cookie from the first reply is sent with the second. The order matters because the
 * second request's expected Cookie header is the one kept from the first response.
 */
package com.mitano.lancareweb.natives.http;

import com.http.RetrofitHttp.service.LoginJsonService;
import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.util.DES;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilTest {
    private HttpServer server;
    /**
     * Holds one entry per request, in arrival order, shaped path|body|Cookie|agent. A header that
     * is absent shows up as the text null, since getFirst returns null and string concatenation
     * prints it.
     */
    private final List<String> seen = new ArrayList<>();
    private String baseUrl;

    @Before
    public void setUp() throws Exception {
        // These statics must be set before any request is built. The agent value is what every
        // record is expected to end with.
        LCWebApplication._context = RuntimeEnvironment.getApplication();
        LCWebApplication.userAgentValue = "lancare-test";
        // Port 0 lets the system pick a free port, which is read back into baseUrl once the server
        // has started.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws java.io.IOException {
                InputStream in = ex.getRequestBody();
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buf = new byte[1024];
                int n;
                // read returns -1 at end of stream, so the loop stops there and collects the whole
                // body before replying.
                while ((n = in.read(buf)) > 0) {
                    body.write(buf, 0, n);
                }
                seen.add(ex.getRequestURI().getPath() + "|" + URLDecoder.decode(body.toString("UTF-8"), "UTF-8")
                        + "|" + ex.getRequestHeaders().getFirst("Cookie")
                        + "|" + ex.getRequestHeaders().getFirst("HTTP_LANCAREAPP_AGENT"));
                // Every reply sets the same session id, so the cookie the client keeps after the
                // first call is PHPSESSID=s42.
                ex.getResponseHeaders().add("Set-Cookie", "PHPSESSID=s42; path=/");
                byte[] reply = "{\"res\":1,\"msg\":\"\",\"data\":{\"code\":\"\"}}".getBytes("UTF-8");
                ex.sendResponseHeaders(200, reply.length);
                OutputStream out = ex.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
        baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /** 取短信验证码(Retrofit)带回会话 Cookie,之后的旧接口请求(HttpUtil)带上它 */
    @Test
    public void authCodeThenLegacyPostCarriesSessionCookie() throws Exception {
        // BASEURL is a shared static. It points at the local server only around the Retrofit call
        // and is restored in finally, even if an assertion inside fails.
        String saved = UrlManager.BASEURL;
        UrlManager.BASEURL = baseUrl;
        try {
            String sign = DES.getSentSecurityCodeS("13800138000", "123456");
            Response<HttpResult<Map<String, String>>> res = LoginJsonService.Factory.create()
                    .getLoginAuthCode("13800138000", "123456", sign, "").execute();
            assertEquals(1, res.body().getRes());
            assertEquals("", res.body().getData().get("code"));
        } finally {
            UrlManager.BASEURL = saved;
        }
        // The first response's cookie must now be held by the SingleUtil singleton, and the second
        // request is expected to carry it.
        assertEquals("PHPSESSID=s42", SingleUtil.getInstance().getCookie());

        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("uid", "42"));
        String json = HttpUtil.postData(baseUrl + "2/activitys", params);
        assertTrue(json.contains("\"res\":1"));

        // Passing the record as the message shows the actual request if it fails. The body must
        // list mobile, code, secretcode and icode in that order, with the DES sign computed above
        // for this mobile and code. The Cookie field of this first request is not checked.
        assertTrue(seen.get(0), seen.get(0).startsWith("/lancare/device/getCode/api/v1.0/loginGetCode|mobile=13800138000&code=123456&secretcode=Gdrqbv+6zFy0u+yStLwRAB==&icode=|"));
        assertTrue(seen.get(0).endsWith("|lancare-test"));
        // The plain post sends only uid=42 in its body, plus the stored cookie and the agent
        // header.
        assertEquals("/2/activitys|uid=42|PHPSESSID=s42|lancare-test", seen.get(1));
    }
}
