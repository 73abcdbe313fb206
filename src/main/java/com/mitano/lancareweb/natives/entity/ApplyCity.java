/*
 * Read-only pair of a city id and a city name for a bookable city, both strings.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 可预约城市
 */
public class ApplyCity {

    private String city_id;
    private String city_name;

    public String getCity_id() {
        return city_id;
    }

    public String getCity_name() {
        return city_name;
    }
}
