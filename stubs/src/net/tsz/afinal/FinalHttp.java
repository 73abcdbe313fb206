// Stand-in for afinal's FinalHttp (net.tsz.afinal, not served by any registry): GET, form/multipart POST and file download handed on to OkHttp 3, with a cookie store, callbacks on the main thread.
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.CookieStore;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 一个 FinalHttp 持有自己的请求头、超时和 Cookie 存储；响应带回的 Cookie 存入 getCookieStore()，
 * 之后同一实例的请求会一并带上。所有回调在主线程执行。
 */
public class FinalHttp {
    private static final OkHttpClient SHARED_CLIENT = new OkHttpClient();

    private final List<String[]> headers = new ArrayList<String[]>();
    private final CookieManager cookieManager = new CookieManager(null, CookiePolicy.ACCEPT_ALL);
    private OkHttpClient client = SHARED_CLIENT;

    public void addHeader(String header, String value) {
        if (header != null && value != null) {
            headers.add(new String[]{header, value});
        }
    }

    /**
     * 连接、读、写超时，单位毫秒。
     */
    public void configTimeout(int timeout) {
        client = SHARED_CLIENT.newBuilder()
                .connectTimeout(timeout, TimeUnit.MILLISECONDS)
                .readTimeout(timeout, TimeUnit.MILLISECONDS)
                .writeTimeout(timeout, TimeUnit.MILLISECONDS)
                .build();
    }

    /**
     * 本实例收到过的 Cookie。
     */
    public CookieStore getCookieStore() {
        return cookieManager.getCookieStore();
    }

    public <T> HttpHandler<T> get(String url, AjaxCallBack<T> callBack) {
        return send(new Request.Builder().url(url).get(), null, callBack);
    }

    public <T> HttpHandler<T> post(String url, AjaxCallBack<T> callBack) {
        return post(url, null, callBack);
    }

    public <T> HttpHandler<T> post(String url, AjaxParams params, AjaxCallBack<T> callBack) {
        AjaxParams body = params != null ? params : new AjaxParams();
        return send(new Request.Builder().url(url).post(body.getEntity()), null, callBack);
    }

    /**
     * 把 url 的内容下载到 target，进度经 onLoading 回报，完成后 onSuccess 收到该文件。
     */
    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
        return send(new Request.Builder().url(url).get(), new File(target), callBack);
    }

    private <T> HttpHandler<T> send(Request.Builder builder, final File target, final AjaxCallBack<T> callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        String explicitCookie = null;
        for (String[] h : headers) {
            if ("Cookie".equalsIgnoreCase(h[0])) {
                explicitCookie = explicitCookie == null ? h[1] : explicitCookie + "; " + h[1];
            } else {
                builder.addHeader(h[0], h[1]);
            }
        }
        Request probe = builder.build();
        final URI uri = probe.url().uri();
        String cookie = joinCookies(explicitCookie, uri);
        if (cookie != null) {
            builder.header("Cookie", cookie);
        }
        final Call call = client.newCall(builder.build());
        final HttpHandler<T> handler = new HttpHandler<T>(call);
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!handler.isStop()) {
                    callBack.onStart();
                }
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                fail(e, 0);
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    cookieManager.put(uri, response.headers().toMultimap());
                    if (!response.isSuccessful()) {
                        response.close();
                        fail(new IOException(response.code() + " " + response.message()), response.code());
                        return;
                    }
                    final Object result = target == null ? response.body().string() : save(response.body());
                    main.post(new Runnable() {
                        @SuppressWarnings("unchecked")
                        @Override
                        public void run() {
                            if (!handler.isStop()) {
                                callBack.onSuccess((T) result);
                            }
                        }
                    });
                } catch (IOException e) {
                    fail(e, 0);
                }
            }

            private File save(ResponseBody body) throws IOException {
                final long total = body.contentLength();
                long current = 0;
                long lastReport = 0;
                InputStream in = body.byteStream();
                OutputStream out = new FileOutputStream(target);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        current += n;
                        long now = System.currentTimeMillis();
                        // This stub sends progress at most every 200 ms, whereas afinal paces
                        // onLoading by the callback's own progress rate, one second unless
                        // changed.
                        if (now - lastReport >= 200) {
                            lastReport = now;
                            progress(total, current);
                        }
                    }
                } finally {
                    out.close();
                    body.close();
                }
                progress(total, current);
                return target;
            }

            private void progress(final long total, final long current) {
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!handler.isStop()) {
                            callBack.onLoading(total, current);
                        }
                    }
                });
            }

            private void fail(final Throwable t, final int errorNo) {
                final String msg = t.getMessage() != null ? t.getMessage() : t.toString();
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!handler.isStop()) {
                            callBack.onFailure(t, errorNo, msg);
                        }
                    }
                });
            }
        });
        return handler;
    }

    /**
     * 手动设置的 Cookie 头在前，存储中对该地址有效的 Cookie 在后。
     */
    private String joinCookies(String explicitCookie, URI uri) {
        StringBuilder sb = new StringBuilder(explicitCookie != null ? explicitCookie : "");
        try {
            for (List<String> values : cookieManager.get(uri, Collections.<String, List<String>>emptyMap()).values()) {
                for (String v : values) {
                    sb.append(sb.length() > 0 ? "; " : "").append(v);
                }
            }
        } catch (IOException ignored) {
        }
        return sb.length() > 0 ? sb.toString() : null;
    }
}
