/*
 * Holds one top menu entry with a title, icon and link, all read-only Strings that this class
 * never sets.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 医生首页顶部菜单
 */
public class MenuEntity {

    private String title;
    private String icon;
    private String link;

    public String getTitle() {
        return title;
    }

    public String getIcon() {
        return icon;
    }

    public String getLink() {
        return link;
    }
}
