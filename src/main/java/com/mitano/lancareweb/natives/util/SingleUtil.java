/*
 * Keeps the latest session cookie, full cookie string and session id in memory for the life of the
 * process. Tool.getCookieString falls back to stored preferences while these are still empty, for
 * example after a restart.
 */
package com.mitano.lancareweb.natives.util;

/**
 * 进程内保存最近一次接口响应带回的 Cookie 与会话id
 */
public class SingleUtil {
    private static SingleUtil instance;

    private String cookie = "";
    private String allCookie = "";
    private String sessionValue = "";

    public static synchronized SingleUtil getInstance() {
        if (instance == null) {
            instance = new SingleUtil();
        }
        return instance;
    }

    /** 会话 Cookie,形如 "name=value" */
    public String getCookie() {
        return cookie;
    }

    public void setCookie(String cookie) {
        // Null is stored as "", so the getters never return null.
        this.cookie = cookie == null ? "" : cookie;
    }

    /** 全部 Cookie,以 "; " 连接 */
    public String getAllCookie() {
        return allCookie;
    }

    public void setAllCookie(String allCookie) {
        this.allCookie = allCookie == null ? "" : allCookie;
    }

    public String getSessionValue() {
        return sessionValue;
    }

    public void setSessionValue(String sessionValue) {
        this.sessionValue = sessionValue == null ? "" : sessionValue;
    }
}
