/*
 * Holds one submitted feedback record: creation time, handling state, attached image list, reply,
 * reply time, title and type, all read-only.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.ArrayList;

/**
 * 意见反馈记录
 */
public class ProposalEntity {

    private String ctime;
    /**
     * dealtype is an int code with no range check.
     */
    private int dealtype;
    /**
     * imgs is never set here and may be null, so check it before iterating.
     */
    private ArrayList<String> imgs;
    private String reply;
    private String replytime;
    private String title;
    private String type;

    public String getCtime() {
        return ctime;
    }

    public int getDealtype() {
        return dealtype;
    }

    public ArrayList<String> getImgs() {
        return imgs;
    }

    public String getReply() {
        return reply;
    }

    public String getReplytime() {
        return replytime;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
