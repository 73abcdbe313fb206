/*
 * Describes one item on an outpatient bill: name, detail, link, quantity and own price, all
 * read-only.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 门诊缴费单中的项目
 */
public class OutpatientItemBean {

    private String goods_detail;
    private String goods_name;
    private String goods_url;
    /**
     * num and ownPrice are Strings, so parse both before multiplying them to get a line total.
     */
    private String num;
    private String ownPrice;

    public String getGoods_detail() {
        return goods_detail;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public String getGoods_url() {
        return goods_url;
    }

    public String getNum() {
        return num;
    }

    public String getOwnPrice() {
        return ownPrice;
    }
}
