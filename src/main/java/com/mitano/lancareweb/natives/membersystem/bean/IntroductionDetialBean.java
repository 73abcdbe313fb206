/*
 * Mutable record of a title, introduce text, consult_desc, restriction and a list of
 * IntroductionBean entries. Each field has a plain getter and setter, and each stays null until
 * set.
 */
package com.mitano.lancareweb.natives.membersystem.bean;

import java.util.List;

public class IntroductionDetialBean {

    private String title;
    private String introduce;
    private String consult_desc;
    private String restriction;
    private List<IntroductionBean> level_desc;

    /**
     * Returns the stored list itself, so changes the caller makes to it also show through this
     * bean.
     */
    public List<IntroductionBean> getLevel_desc() {
        return level_desc;
    }

    public void setLevel_desc(List<IntroductionBean> level_desc) {
        this.level_desc = level_desc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getIntroduce() {
        return introduce;
    }

    public void setIntroduce(String introduce) {
        this.introduce = introduce;
    }

    public String getRestriction() {
        return restriction;
    }

    public void setRestriction(String restriction) {
        this.restriction = restriction;
    }

    public String getConsult_desc() {
        return consult_desc;
    }

    public void setConsult_desc(String consult_desc) {
        this.consult_desc = consult_desc;
    }

}
