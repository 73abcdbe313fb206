/*
 * A reply tag whose constructor sets only title, so item_key stays null unless filled by field
 * access.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 回复标签
 */
public class TagBean {

    private String item_key;
    private String title;

    public TagBean(String title) {
        this.title = title;
    }

    public String getItem_key() {
        return item_key;
    }

    public String getTitle() {
        return title;
    }
}
