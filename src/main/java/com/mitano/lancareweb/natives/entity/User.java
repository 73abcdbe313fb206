package com.mitano.lancareweb.natives.entity;

import java.io.Serializable;

/**
 * 登录用户信息
 */
public class User implements Serializable {

    private String userId;
    private String cityName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }
}
