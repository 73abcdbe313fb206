/*
 * An examination category menu item whose id and name are fixed at construction, with a select
 * flag that starts false and can be toggled.
 */
package com.mitano.lancareweb.natives.examine.bean;

/**
 * 检查分类菜单
 */
public class MenuBean {

    private String id;
    private String name;
    private boolean select;

    public MenuBean(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
