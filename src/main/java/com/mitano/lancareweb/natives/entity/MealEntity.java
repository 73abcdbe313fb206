/*
 * Describes a contract package offer with an id, names, a price, a period and two int flags, all
 * read-only.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 签约套餐
 */
public class MealEntity {

    private String begintime;
    private String endtime;
    /**
     * hascontent and ispay are ints used as flags, and no code here limits them to 0 or 1.
     */
    private int hascontent;
    private String id;
    private int ispay;
    /**
     * month is a double, so fractional periods are possible; convert carefully before showing it
     * as a whole count.
     */
    private double month;
    private String name;
    private String name_other;
    private String price;

    public String getBegintime() {
        return begintime;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getHascontent() {
        return hascontent;
    }

    public String getId() {
        return id;
    }

    public int getIspay() {
        return ispay;
    }

    public double getMonth() {
        return month;
    }

    public String getName() {
        return name;
    }

    public String getName_other() {
        return name_other;
    }

    public String getPrice() {
        return price;
    }
}
