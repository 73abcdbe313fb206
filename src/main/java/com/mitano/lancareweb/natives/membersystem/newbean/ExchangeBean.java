/*
 * Plain data holder with private fields, each behind one getter and one setter: four strings, two
 * ints and a list of UpgradeBean. No method checks or changes anything. Each setter stores the
 * value it receives, and each getter returns that value.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

import java.util.List;

/**
 * @类名: ExchangeBean
 */

public class ExchangeBean {

    private String url_sign;
    private String url_ph;
    private String level_name;
    private String now_img;
    private int family_doctor;
    private int health_records;
    /**
     * Stored as the same list reference passed to setData_level, not a copy, so later changes to
     * that list show here. It is null until the setter runs.
     */
    private List<UpgradeBean> data_level;

    public String getUrl_sign() {
        return url_sign;
    }

    public void setUrl_sign(String url_sign) {
        this.url_sign = url_sign;
    }

    public String getUrl_ph() {
        return url_ph;
    }

    public void setUrl_ph(String url_ph) {
        this.url_ph = url_ph;
    }

    public String getLevel_name() {
        return level_name;
    }

    public void setLevel_name(String level_name) {
        this.level_name = level_name;
    }

    public String getNow_img() {
        return now_img;
    }

    public void setNow_img(String now_img) {
        this.now_img = now_img;
    }

    public int getFamily_doctor() {
        return family_doctor;
    }

    public void setFamily_doctor(int family_doctor) {
        this.family_doctor = family_doctor;
    }

    public int getHealth_records() {
        return health_records;
    }

    public void setHealth_records(int health_records) {
        this.health_records = health_records;
    }

    public List<UpgradeBean> getData_level() {
        return data_level;
    }

    public void setData_level(List<UpgradeBean> data_level) {
        this.data_level = data_level;
    }

}
