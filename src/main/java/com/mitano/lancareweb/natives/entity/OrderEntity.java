/*
 * Holds the details of one package order for display: people, times, fees, status and two int
 * flags, all read-only.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 套餐订单详情
 */
public class OrderEntity {

    /**
     * a_flg is an int paired with the a_str text, and nothing here ties one to the other.
     */
    private int a_flg;
    private String a_str;
    private String begintime;
    private String discount;
    private String docname;
    /**
     * end_contract_button is an int, not a boolean, so callers test it against a specific value.
     */
    private int end_contract_button;
    private String endtime;
    private String mealtitle;
    private String mobile;
    /**
     * orderfee, payfee, discount and orderpay are Strings, so parse them before comparing amounts
     * or computing differences.
     */
    private String orderfee;
    private String orderno;
    private String orderpay;
    /**
     * orderstatus is text; compare it with equals.
     */
    private String orderstatus;
    private String ordertime;
    private String payfee;
    private String username;

    public int getA_flg() {
        return a_flg;
    }

    public String getA_str() {
        return a_str;
    }

    public String getBegintime() {
        return begintime;
    }

    public String getDiscount() {
        return discount;
    }

    public String getDocname() {
        return docname;
    }

    public int getEnd_contract_button() {
        return end_contract_button;
    }

    public String getEndtime() {
        return endtime;
    }

    public String getMealtitle() {
        return mealtitle;
    }

    public String getMobile() {
        return mobile;
    }

    public String getOrderfee() {
        return orderfee;
    }

    public String getOrderno() {
        return orderno;
    }

    public String getOrderpay() {
        return orderpay;
    }

    public String getOrderstatus() {
        return orderstatus;
    }

    public String getOrdertime() {
        return ordertime;
    }

    public String getPayfee() {
        return payfee;
    }

    public String getUsername() {
        return username;
    }
}
