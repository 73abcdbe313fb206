/*
 * Carries a doctor's profile for display: bio, avatar, title, name, gender, hospital, link,
 * follower and consult counts, star total and tags. Every field is a String with only a getter, so
 * callers can read the object but not change it.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 医生
 */
public class DoctorEntity {

    private String about_me;
    private String avatar;
    /**
     * Counts such as consultations, followers and stars are Strings, not numbers, so parse them
     * before comparing or summing.
     */
    private String consult_num;
    private String doctor_positional;
    private String fullname;
    private String gender;
    private String hospital;
    private String link;
    private String num_followers;
    private String star_sum;
    private String tags;

    public String getAbout_me() {
        return about_me;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getConsult_num() {
        return consult_num;
    }

    public String getDoctor_positional() {
        return doctor_positional;
    }

    public String getFullname() {
        return fullname;
    }

    public String getGender() {
        return gender;
    }

    public String getHospital() {
        return hospital;
    }

    public String getLink() {
        return link;
    }

    public String getNum_followers() {
        return num_followers;
    }

    public String getStar_sum() {
        return star_sum;
    }

    public String getTags() {
        return tags;
    }
}
