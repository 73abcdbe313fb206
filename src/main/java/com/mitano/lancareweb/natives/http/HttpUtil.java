/*
 * Runs blocking HTTP calls through one shared OkHttp client and keeps the app's cookie store in
 * step with server responses. client() builds the client lazily with 20-second timeouts and an
 * interceptor. The interceptor adds the app's agent headers, attaches the stored cookie string
 * unless the request already has one, and passes each response's Set-Cookie headers to
 * saveCookies. saveCookies merges them into the string held by SingleUtil, which later requests
 * send back. postData, getJsonWithCookie and getJsons build requests and run them through execute,
 * which turns any failure into an empty string.
 */
package com.mitano.lancareweb.natives.http;

import android.content.Context;
import android.text.TextUtils;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.mitano.lancareweb.natives.util.Tool;

import org.apache.http.NameValuePair;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 同步 HTTP 请求(须在后台线程调用)。请求带上应用的 Cookie 与 User-Agent,响应中的 Cookie 记入 SingleUtil。
 * 失败时返回 ""(调用方解析时按 JSONException 处理)。
 */
public class HttpUtil {
    /**
     * Created on the first client() call and then reused by every request from this class.
     */
    private static OkHttpClient client;

    /** 应用共用的 OkHttp 客户端,Retrofit 也用它 */
    public static synchronized OkHttpClient client() {
        // client() is synchronized, so two threads calling it at the same time cannot each build a
        // separate client.
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .connectTimeout(20, TimeUnit.SECONDS)
                    .readTimeout(20, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .addInterceptor(new Interceptor() {
                        @Override
                        public Response intercept(Chain chain) throws IOException {
                            Request request = chain.request();
                            Request.Builder builder = request.newBuilder();
                            String agent = LCWebApplication.userAgentValue;
                            // Both headers carry the same value, and both are skipped when the
                            // agent is empty.
                            if (!TextUtils.isEmpty(agent)) {
                                builder.header("User-Agent", agent);
                                builder.header("HTTP_LANCAREAPP_AGENT", agent);
                            }
                            // An explicit Cookie header, such as the one set by getJsonWithCookie,
                            // takes precedence; the stored string is added only when the request
                            // has none.
                            if (request.header("Cookie") == null) {
                                String cookie = Tool.getCookieString();
                                if (!TextUtils.isEmpty(cookie)) {
                                    builder.header("Cookie", cookie);
                                }
                            }
                            Response response = chain.proceed(builder.build());
                            // This runs for every response, including unsuccessful ones, so
                            // cookies set by an error reply are stored as well.
                            saveCookies(response.headers("Set-Cookie"));
                            return response;
                        }
                    })
                    .build();
        }
        return client;
    }

    /**
     * 把 Set-Cookie 记入 SingleUtil:同名覆盖;第一个即会话 Cookie
     */
    static void saveCookies(List<String> setCookies) {
        // With no Set-Cookie headers there is nothing to merge, and the stored string is left
        // untouched.
        if (setCookies == null || setCookies.isEmpty()) {
            return;
        }
        Map<String, String> all = new LinkedHashMap<String, String>();
        // Parses the stored string back into name/value pairs. The LinkedHashMap keeps insertion
        // order, so existing cookies keep their positions and new names are appended. Pieces with
        // no '=' or with '=' at index 0 are dropped.
        for (String pair : SingleUtil.getInstance().getAllCookie().split(";\\s*")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                all.put(pair.substring(0, eq), pair.substring(eq + 1));
            }
        }
        String first = null;
        for (String header : setCookies) {
            // Keeps only the name=value part before the first ';' and drops attributes, e.g.
            // "sid=abc; Path=/" gives the name "sid" and the value "abc".
            String pair = header.split(";", 2)[0].trim();
            int eq = pair.indexOf('=');
            if (eq > 0) {
                // A name that already exists gets the new value but keeps its original position.
                all.put(pair.substring(0, eq), pair.substring(eq + 1));
                if (first == null) {
                    // first records the first valid pair of this response, not the first entry of
                    // the merged store.
                    first = pair;
                }
            }
        }
        // The pairs are joined with "; ", e.g. a stored "a=1" plus a Set-Cookie of "b=2; Path=/"
        // becomes "a=1; b=2".
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : all.entrySet()) {
            if (sb.length() > 0) {
                sb.append("; ");
            }
            sb.append(e.getKey()).append('=').append(e.getValue());
        }
        SingleUtil.getInstance().setAllCookie(sb.toString());
        if (first != null) {
            // Updated only when the response contained at least one valid pair; otherwise the
            // previous value stays.
            SingleUtil.getInstance().setCookie(first);
        }
    }

    private static FormBody form(List<? extends NameValuePair> params) {
        FormBody.Builder body = new FormBody.Builder();
        if (params != null) {
            for (NameValuePair p : params) {
                // Null entries and entries with a null name are skipped, and a null value is sent
                // as an empty string.
                if (p != null && p.getName() != null) {
                    body.add(p.getName(), p.getValue() == null ? "" : p.getValue());
                }
            }
        }
        return body.build();
    }

    private static String execute(Request request) {
        try {
            Response response = client().newCall(request).execute();
            try {
                // A non-2xx status or a missing body also yields "", the same as a network
                // failure, so callers cannot tell these cases apart.
                if (!response.isSuccessful() || response.body() == null) {
                    return "";
                }
                return response.body().string();
            } finally {
                // Closing in finally releases the connection even when reading the body throws.
                response.close();
            }
        } catch (Exception e) {
            // The catch covers IOException from both the call and the body read, as well as other
            // runtime failures such as an invalid URL.
            e.printStackTrace();
            return "";
        }
    }

    /** 表单 POST,返回响应文本 */
    public static String postData(String url, List<? extends NameValuePair> params) {
        return execute(new Request.Builder().url(url).post(form(params)).build());
    }

    /** 带指定 Cookie 的请求:无参数时 GET,有参数时表单 POST */
    public static String getJsonWithCookie(String url, List<? extends NameValuePair> params, String cookie) {
        Request.Builder builder = new Request.Builder().url(url);
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        // Only null params means GET; an empty list still sends a POST with an empty form body.
        if (params == null) {
            builder.get();
        } else {
            builder.post(form(params));
        }
        return execute(builder.build());
    }

    /** 用本地保存的登录 Cookie 请求 */
    public static String getJsons(String url, List<? extends NameValuePair> params, Context context) {
        // Prefers the full cookie string saved under "allcookie" and falls back to "cookie". If
        // both are empty, no header is set here and the interceptor adds the stored string
        // instead.
        String cookie = Constant.getValue(context, "allcookie");
        if (TextUtils.isEmpty(cookie)) {
            cookie = Constant.getValue(context, "cookie");
        }
        return getJsonWithCookie(url, params, cookie);
    }
}
