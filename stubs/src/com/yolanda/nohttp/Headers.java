// Stand-in for NoHttp's response Headers (com.yolanda.nohttp, not served by any registry): response headers and the cookies they set.
package com.yolanda.nohttp;

import java.net.HttpCookie;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 响应头。getCookies() 按客户端保存的样子给出 Set-Cookie：未写 path 时取请求路径所在目录，未写 domain 时取请求主机。
 */
public class Headers {
    private final okhttp3.Headers headers;
    private final URI uri;

    public Headers(okhttp3.Headers headers, URI uri) {
        this.headers = headers;
        this.uri = uri;
    }

    public List<HttpCookie> getCookies() {
        if (headers == null) {
            return Collections.emptyList();
        }
        List<HttpCookie> cookies = new ArrayList<HttpCookie>();
        for (String setCookie : headers.values("Set-Cookie")) {
            List<HttpCookie> parsed;
            try {
                parsed = HttpCookie.parse(setCookie);
            } catch (IllegalArgumentException e) {
                continue;
            }
            for (HttpCookie cookie : parsed) {
                if (cookie.getPath() == null) {
                    String path = uri.getPath();
                    int slash = path == null ? -1 : path.lastIndexOf('/');
                    cookie.setPath(slash > 0 ? path.substring(0, slash) : "/");
                }
                if (cookie.getDomain() == null) {
                    cookie.setDomain(uri.getHost());
                }
                cookies.add(cookie);
            }
        }
        return cookies;
    }
}
