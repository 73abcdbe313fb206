/*
 * Holds one entry at any level from province down to community, with its own id and name and the
 * ids of its area and province.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 省、市、区、街道、社区
 */
public class ProvinceEntity {

    private String areaID;
    private String id;
    private String name;
    private String provinceID;

    public String getAreaID() {
        return areaID;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getProvinceID() {
        return provinceID;
    }
}
