/*
 * Carries the result of a request: a message, a session id, a URL, a User, a view number, a
 * boolean flag and a few more strings, some writable and some read-only.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 请求结果
 */
public class ResultEntity {

    private String barcode;
    private String cover;
    private String msg;
    private String sessionId;
    private String url;
    private User user;
    /**
     * An int, so it reads as 0 when nothing was assigned.
     */
    private int view;
    /**
     * A boolean rather than a numeric code; isCode reports it, and it is false until set.
     */
    private boolean code;
    private String nums;
    /**
     * Kept apart from code, so setting one never changes the other.
     */
    private int status;
    private String versionName;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getCover() {
        return cover;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getSessionId() {
        return sessionId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public int getView() {
        return view;
    }

    public void setView(int view) {
        this.view = view;
    }

    public boolean isCode() {
        return code;
    }

    public void setCode(boolean code) {
        this.code = code;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
