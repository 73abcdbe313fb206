/*
 * Holds a member's profile values (avater, birth date, ID number, full name, gender, level icon,
 * location, mobile and crowd label) as strings. Being Serializable lets it be put into an Intent
 * or Bundle. Only avater has a setter, so the rest are read-only here.
 */
package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/**
 * 会员（签约居民）信息
 */
public class AssociatorEntity implements Serializable {

    private String avater;
    private String birthdate;
    private String citizen_id_number;
    private String fullname;
    private String gender;
    private String level_icon;
    private String location;
    private String mobile;
    private String user_crowd;

    public String getAvater() {
        return avater;
    }

    public void setAvater(String avater) {
        this.avater = avater;
    }

    public String getBirthdate() {
        return birthdate;
    }

    public String getCitizen_id_number() {
        return citizen_id_number;
    }

    public String getFullname() {
        return fullname;
    }

    public String getGender() {
        return gender;
    }

    public String getLevel_icon() {
        return level_icon;
    }

    public String getLocation() {
        return location;
    }

    public String getMobile() {
        return mobile;
    }

    public String getUser_crowd() {
        return user_crowd;
    }
}
