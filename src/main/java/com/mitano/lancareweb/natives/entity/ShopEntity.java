/*
 * A shop entry with explanation, image, link, name and an int pharmacy flag, all read-only.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 商城入口
 */
public class ShopEntity {

    private String explain;
    private String img;
    private String link;
    private String name;
    /**
     * The flag is an int, so it reads as 0 when no value was filled in.
     */
    private int pharmacyflag;

    public String getExplain() {
        return explain;
    }

    public String getImg() {
        return img;
    }

    public String getLink() {
        return link;
    }

    public String getName() {
        return name;
    }

    public int getPharmacyflag() {
        return pharmacyflag;
    }
}
