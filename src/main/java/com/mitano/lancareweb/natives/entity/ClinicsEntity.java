/*
 * One clinic listing with address, avatar, group name, map coordinates, feedback and follower
 * counts, an average rank, a support list, a type and VIP packages. Only distance has a setter;
 * every other field is read-only.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 诊所
 */
public class ClinicsEntity {

    private String address;
    private String avatar;
    /**
     * distance is a double that defaults to 0.0; the class does not compute it from map_x and
     * map_y.
     */
    private double distance;
    private String groupname;
    private String id;
    /**
     * map_x and map_y are strings and need parsing before they can be used as numbers.
     */
    private String map_x;
    private String map_y;
    private String num_feedback;
    private String num_followers;
    private String rank_average_total;
    private List<SupportEntity> support;
    private String title;
    private int type;
    /**
     * vippackages is declared as ArrayList rather than List, so getVippackages hands out that
     * concrete type.
     */
    private ArrayList<MealEntity> vippackages;

    public String getAddress() {
        return address;
    }

    public String getAvatar() {
        return avatar;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public String getGroupname() {
        return groupname;
    }

    public String getId() {
        return id;
    }

    public String getMap_x() {
        return map_x;
    }

    public String getMap_y() {
        return map_y;
    }

    public String getNum_feedback() {
        return num_feedback;
    }

    public String getNum_followers() {
        return num_followers;
    }

    public String getRank_average_total() {
        return rank_average_total;
    }

    public List<SupportEntity> getSupport() {
        return support;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public ArrayList<MealEntity> getVippackages() {
        return vippackages;
    }
}
