/*
 * Read-only unread-message response holding a status code and the unread count.
 */
package com.mitano.lancareweb.bean;

/**
 * 未读消息数
 */
public class UnreadMsgBean {

    private int statusCode;
    private int unreadnum;

    public int getStatusCode() {
        return statusCode;
    }

    public int getUnreadnum() {
        return unreadnum;
    }
}
