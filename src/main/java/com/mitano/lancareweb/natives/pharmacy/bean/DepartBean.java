/*
 * Holds three independent strings (an image URL, a display text and a link URL). Each is stored
 * and returned unchanged through its getter and setter, with no checks on null or empty values.
 */
package com.mitano.lancareweb.natives.pharmacy.bean;

public class DepartBean {

    private String departImgUrl;
    private String departText;
    private String linkUrl;

    public String getDepartImgUrl() {
        return departImgUrl;
    }

    public void setDepartImgUrl(String departImgUrl) {
        this.departImgUrl = departImgUrl;
    }

    public String getDepartText() {
        return departText;
    }

    public void setDepartText(String departText) {
        this.departText = departText;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
