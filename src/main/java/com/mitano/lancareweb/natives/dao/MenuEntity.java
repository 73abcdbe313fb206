/*
 * Holds one menu entry (name, link, image, alias, perfect and order) and is Serializable, so it
 * can be put into an Intent or Bundle.
 */
package com.mitano.lancareweb.natives.dao;

import java.io.Serializable;

/**
 * 首页、我的、全部应用中的菜单项
 */
public class MenuEntity implements Serializable {

    private String name;
    private String link;
    /**
     * img starts as an empty string, so reading it before any setImg call gives "" rather than
     * null; setImg(null) can still make it null.
     */
    private String img = "";
    /**
     * alias and perfect have getters but no setters, so nothing in this class ever changes them.
     */
    private String alias;
    private String perfect;
    private int order;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getAlias() {
        return alias;
    }

    public String getPerfect() {
        return perfect;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }
}
