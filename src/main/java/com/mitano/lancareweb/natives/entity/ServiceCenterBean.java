/*
 * Three read-only strings; with no setter or constructor, each stays null unless filled by field
 * access.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 服务中心:一项服务的名称、图标与页面地址
 */
public class ServiceCenterBean {

    private String name;
    private String img;
    private String link;

    public String getName() {
        return name;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }
}
