/*
 * Mutable pair of a city id and a city name; unlike ApplyCity it has setters, and its id field is
 * cityID.
 */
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

    public void setCityID(String cityID) {
        this.cityID = cityID;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }
}
