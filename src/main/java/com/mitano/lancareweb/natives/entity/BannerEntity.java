/*
 * One carousel banner with an image, a link and a title as strings; img and link have setters, and
 * title is read-only.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 轮播图
 */
public class BannerEntity {

    private String img;
    private String link;
    private String title;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getTitle() {
        return title;
    }
}
