/*
 * Runs a GET on a new thread for each call and passes the body, or null on any exception, to the
 * callback on that thread. Callers that update views must post back to the UI thread themselves.
 * get reads the whole response into memory and decodes it as UTF-8.
 */
package com.mitazo.health.util;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 在后台线程发送 GET 请求，回调在该后台线程上执行
 */
public class HttpUtils {

    public interface HttpCallback {
        void onResponse(String response);
    }

    /**
     * @param url     地址
     * @param content 以 ? 开头的查询串，接在地址后面
     */
    public static void requestInBackground(final String url, final String content, final HttpCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String response;
                try {
                    // A null content requests the bare url.
                    response = get(url + (content == null ? "" : content));
                } catch (Exception e) {
                    response = null;
                }
                if (callback != null) {
                    callback.onResponse(response);
                }
            }
        }, "HttpUtils").start();
    }

    static String get(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        try {
            // For status 400 and above the error body is read instead, so the callback gets the
            // server's error text rather than null; with no error stream the result is an empty
            // string.
            InputStream in = connection.getResponseCode() < 400 ? connection.getInputStream() : connection.getErrorStream();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            // The loop ends when read returns -1 at end of stream.
            while (in != null && (n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } finally {
            // Runs after both return and exception, so the connection is released either way.
            connection.disconnect();
        }
    }
}
