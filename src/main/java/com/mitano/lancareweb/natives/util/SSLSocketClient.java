/*
 * Hands out the platform's default HTTPS socket factory, so connections get the system's usual
 * certificate checks.
 */
package com.mitano.lancareweb.natives.util;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

/**
 * HTTPS 请求使用的 SSLSocketFactory(系统默认,校验证书)
 */
public class SSLSocketClient {

    public static SSLSocketFactory getSSLSocketFactory() {
        return HttpsURLConnection.getDefaultSSLSocketFactory();
    }
}
