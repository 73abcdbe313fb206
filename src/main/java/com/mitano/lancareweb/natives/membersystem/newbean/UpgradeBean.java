/*
 * Declares getters but no setters or constructor, so code outside the class cannot assign its four
 * string fields directly.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

/**
 * 会员升级方式
 */
public class UpgradeBean {

    private String healthy;
    private String img;
    private String title;
    private String type;

    public String getHealthy() {
        return healthy;
    }

    public String getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }
}
