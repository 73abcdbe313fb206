/*
 * Practice location record. address, id and title are read-only, while follow_text and
 * i_can_follow have setters so the follow state can change after loading.
 */
package com.mitano.lancareweb.bean;

/**
 * 执业地点
 */
public class PractisBean {

    private String address;
    private String follow_text;
    private int i_can_follow;
    private String id;
    private String title;

    public String getAddress() {
        return address;
    }

    public String getFollow_text() {
        return follow_text;
    }

    public void setFollow_text(String follow_text) {
        this.follow_text = follow_text;
    }

    public int getI_can_follow() {
        return i_can_follow;
    }

    public void setI_can_follow(int i_can_follow) {
        this.i_can_follow = i_can_follow;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }
}
