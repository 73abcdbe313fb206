// Stand-in for NoHttp's entry class (com.yolanda.nohttp, not served by any registry): creates request queues and string requests, holds the shared cookie store.
package com.yolanda.nohttp;

import com.yolanda.nohttp.rest.Request;
import com.yolanda.nohttp.rest.RequestQueue;

import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;

public class NoHttp {
    private static final CookieManager COOKIE_MANAGER = new CookieManager(null, CookiePolicy.ACCEPT_ALL);

    /**
     * 最多同时执行 threadPoolSize 个请求的队列。
     */
    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    /**
     * 所有队列共用的 Cookie 存储：响应的 Set-Cookie 存入，之后的请求带上其中对该地址有效的 Cookie。
     */
    public static CookieManager getCookieManager() {
        return COOKIE_MANAGER;
    }

    /**
     * 响应体按响应头声明的字符集（默认 UTF-8）解成字符串。
     */
    public static Request<String> createStringRequest(String url, RequestMethod method) {
        return new Request<String>(url, method) {
            @Override
            protected String parse(byte[] body, String charset) throws UnsupportedEncodingException {
                return new String(body, charset != null ? charset : "UTF-8");
            }
        };
    }
}
