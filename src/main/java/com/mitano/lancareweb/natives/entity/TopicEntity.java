/*
 * A circle post for the home page with message, link, insert time and comment count.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 首页圈子帖子
 */
public class TopicEntity {

    /**
     * The comment count is a string, not a number, so it needs parsing before any arithmetic.
     */
    private String amount_comments;
    private String inserttime;
    private String link;
    private String message;

    public String getAmount_comments() {
        return amount_comments;
    }

    public String getInserttime() {
        return inserttime;
    }

    public String getLink() {
        return link;
    }

    public String getMessage() {
        return message;
    }
}
