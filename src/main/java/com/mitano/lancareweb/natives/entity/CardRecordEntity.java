/*
 * Read-only card usage record holding a link and a used_time string.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 卡券使用记录
 */
public class CardRecordEntity {

    private String link;
    private String used_time;

    public String getLink() {
        return link;
    }

    public String getUsed_time() {
        return used_time;
    }
}
