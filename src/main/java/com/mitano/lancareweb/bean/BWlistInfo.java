/*
 * Blacklist or whitelist entry with read-only content, type and used fields. It is Serializable so
 * it can be put in extras or stored.
 */
package com.mitano.lancareweb.bean;

import java.io.Serializable;

/**
 * 网页黑白名单条目
 */
public class BWlistInfo implements Serializable {

    private String content;
    private int type;
    private int used;

    public String getContent() {
        return content;
    }

    public int getType() {
        return type;
    }

    public int getUsed() {
        return used;
    }
}
