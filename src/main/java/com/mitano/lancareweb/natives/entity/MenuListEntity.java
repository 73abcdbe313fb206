/*
 * Holds one filter menu option, an id and a title, both settable so callers can build options in
 * code.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 筛选菜单项
 */
public class MenuListEntity {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
