package com.mitano.lancareweb.natives.entity;

/**
 * 城市
 */
public class CityEntity {

    private String cityID;
    private String cityname;

    public String getCityID() {
        return cityID;
    }

    public String getCityname() {
        return cityname;
    }
}
