/*
 * Holder for one location fix. city and address start as "" and their setters turn null into "",
 * so those getters never return null. latitude and longitude default to 0.
 */
package com.mitano.lancareweb.location;

/**
 * 一次定位的结果
 */
public class LocationBean {
    private double latitude;
    private double longitude;
    private String city = "";
    private String address = "";

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    /** 城市名,如 "杭州市";未知时为 "" */
    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city == null ? "" : city;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address == null ? "" : address;
    }
}
