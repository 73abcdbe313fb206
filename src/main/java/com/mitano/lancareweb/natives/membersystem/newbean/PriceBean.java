/*
 * A prize entry holding an image reference and a display name, both plain strings that stay null
 * until set.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

/**
 * 抽奖奖品
 */
public class PriceBean {

    private String img;
    private String name;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
