/*
 * Simple holder of a title and a description text, with getters and setters and no further logic.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

/**
 * 会员等级说明
 */
public class IntroductionBean {

    private String desc;
    private String title;

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
