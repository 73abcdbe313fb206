/*
 * Read-only consultation item with content, an insert date, a link and a reply count, all kept as
 * strings.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 首页咨询
 */
public class ConsultEntity {

    private String content;
    private String insertdate;
    private String link;
    private String num_reply;

    public String getContent() {
        return content;
    }

    public String getInsertdate() {
        return insertdate;
    }

    public String getLink() {
        return link;
    }

    public String getNum_reply() {
        return num_reply;
    }
}
