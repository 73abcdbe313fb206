/*
 * Holds one contract package order as plain values: start and end times, contract id, fee, a
 * status text and a title, all read through getters.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 签约套餐订单
 */
public class ContractOrderEntity {

    private String begintime;
    private String contractid;
    private String endtime;
    /**
     * The only field with a setter, stored as an int flag, so callers can change it after the
     * object is filled while the rest stay read-only.
     */
    private int hasretroactive;
    /**
     * The fee is kept as text, so any arithmetic must parse it first.
     */
    private String orderfee;
    private String status_str;
    private String title;

    public String getBegintime() {
        return begintime;
    }

    public String getContractid() {
        return contractid;
    }

    public String getEndtime() {
        return endtime;
    }

    public int getHasretroactive() {
        return hasretroactive;
    }

    public void setHasretroactive(int hasretroactive) {
        this.hasretroactive = hasretroactive;
    }

    public String getOrderfee() {
        return orderfee;
    }

    public String getStatus_str() {
        return status_str;
    }

    public String getTitle() {
        return title;
    }
}
