// Stand-in for NoHttp's RequestQueue (com.yolanda.nohttp, not served by any registry): runs requests through OkHttp 3 with a bounded number at once, cancels them by sign, answers on the main thread.
package com.yolanda.nohttp.rest;

import android.os.Handler;
import android.os.Looper;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.NoHttp;

import java.io.IOException;
import java.net.URI;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Dispatcher;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;

/**
 * 请求在 OkHttp 的线程上执行；onStart、onSucceed/onFailed、onFinish 依次在主线程回调。
 * 收到的任何 HTTP 响应都走 onSucceed，连接或读写失败走 onFailed。被取消的请求不再回调。
 */
public class RequestQueue {
    /** 缓存模式为 REQUEST_NETWORK_FAILED_READ_CACHE 的请求最近一次成功的响应，键为 Request.cacheKey()。 */
    private static final Map<String, Object[]> CACHE = Collections.synchronizedMap(new HashMap<String, Object[]>());

    private final OkHttpClient client;
    private final Map<Call, Object> running = Collections.synchronizedMap(new IdentityHashMap<Call, Object>());

    public RequestQueue(int threadPoolSize) {
        Dispatcher dispatcher = new Dispatcher();
        dispatcher.setMaxRequests(threadPoolSize);
        dispatcher.setMaxRequestsPerHost(threadPoolSize);
        client = new OkHttpClient.Builder().dispatcher(dispatcher).build();
    }

    public <T> void add(final int what, final Request<T> request, final OnResponseListener<T> listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        okhttp3.Request.Builder builder = request.toOkHttp();
        for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
            builder.header(h.getKey(), h.getValue());
        }
        final URI uri = builder.build().url().uri();
        String cookie = storedCookies(uri, request.getHeaders().get("Cookie"));
        if (cookie != null) {
            builder.header("Cookie", cookie);
        }
        OkHttpClient callClient = client;
        if (request.getSSLSocketFactory() != null && "https".equals(uri.getScheme())) {
            callClient = client.newBuilder().sslSocketFactory(request.getSSLSocketFactory(), systemTrustManager()).build();
        }
        final Call call = callClient.newCall(builder.build());
        running.put(call, request.getCancelSign());
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!call.isCanceled()) {
                    listener.onStart(what);
                }
            }
        });
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                Object[] cached = request.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE
                        ? CACHE.get(request.cacheKey()) : null;
                if (cached != null) {
                    deliver(true, new Response<T>(parseOrNull(cached), (Headers) cached[1], null));
                } else {
                    deliver(false, new Response<T>(null, new Headers(null, uri), e));
                }
            }

            @Override
            public void onResponse(Call c, okhttp3.Response response) {
                Headers headers = new Headers(response.headers(), uri);
                try {
                    NoHttp.getCookieManager().put(uri, response.headers().toMultimap());
                    ResponseBody body = response.body();
                    MediaType type = body.contentType();
                    String charset = type != null && type.charset() != null ? type.charset().name() : null;
                    byte[] bytes = body.bytes();
                    T result = request.parse(bytes, charset);
                    if (response.isSuccessful() && request.getCacheMode() == CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE) {
                        // Cached responses live only in this static map for the life of the
                        // process, whereas NoHttp keeps its cache in persistent storage across
                        // restarts.
                        CACHE.put(request.cacheKey(), new Object[]{bytes, headers, charset});
                    }
                    deliver(true, new Response<T>(result, headers, null));
                } catch (IOException e) {
                    deliver(false, new Response<T>(null, headers, e));
                } finally {
                    response.close();
                }
            }

            private T parseOrNull(Object[] cached) {
                try {
                    return request.parse((byte[]) cached[0], (String) cached[2]);
                } catch (IOException e) {
                    return null;
                }
            }

            private void deliver(final boolean succeed, final Response<T> response) {
                running.remove(call);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (call.isCanceled()) {
                            return;
                        }
                        if (succeed) {
                            listener.onSucceed(what, response);
                        } else {
                            listener.onFailed(what, response);
                        }
                        listener.onFinish(what);
                    }
                });
            }
        });
    }

    /**
     * 取消所有以 sign 标记（Request.setCancelSign）的未完成请求。
     */
    public void cancelBySign(Object sign) {
        for (Call call : snapshot()) {
            Object s = running.get(call);
            if (s != null && s.equals(sign)) {
                cancel(call);
            }
        }
    }

    public void cancelAll() {
        for (Call call : snapshot()) {
            cancel(call);
        }
    }

    private void cancel(Call call) {
        call.cancel();
        running.remove(call);
    }

    private List<Call> snapshot() {
        synchronized (running) {
            return new ArrayList<Call>(running.keySet());
        }
    }

    /**
     * 系统默认的证书校验；握手用请求给出的 SSLSocketFactory，这里只供 OkHttp 整理证书链。
     */
    private static X509TrustManager systemTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalStateException("no X509TrustManager");
    }

    /**
     * 手动设置的 Cookie 头在前，NoHttp 的 Cookie 存储中对该地址有效的 Cookie 在后。
     */
    private static String storedCookies(URI uri, String explicitCookie) {
        StringBuilder sb = new StringBuilder(explicitCookie != null ? explicitCookie : "");
        try {
            for (List<String> values : NoHttp.getCookieManager().get(uri, Collections.<String, List<String>>emptyMap()).values()) {
                for (String v : values) {
                    sb.append(sb.length() > 0 ? "; " : "").append(v);
                }
            }
        } catch (IOException ignored) {
        }
        return sb.length() > 0 ? sb.toString() : null;
    }
}
