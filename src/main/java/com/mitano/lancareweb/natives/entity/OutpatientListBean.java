/*
 * Holds one outpatient order summary: id, order number, date, user, amounts as text, status code
 * and text, score use, and a list of item beans. Helper methods turn raw values into typed
 * answers. isPaid tests the status code, getAmount and getScoreCount parse the amount strings, and
 * isUserScore and setUseScore map the isUseScore int in reverse, with 0 meaning true.
 */
package com.mitano.lancareweb.natives.entity;

import java.util.List;

public class OutpatientListBean {


    private String id;
    private String listcount;
    private String orderno;
    private String insertdateStr;
    private String userId;
    private String amountStr;
    private String scoreAmount;
    private String statustr;
    private int status;
    private String useScoreCount;
    private int isUseScore;
    private String nowxalert;

    public String getNowxalert() {
        return nowxalert;
    }

    public void setNowxalert(String nowxalert) {
        this.nowxalert = nowxalert;
    }

    /**
     * Inverted mapping: isUseScore 0 gives true, and any other value, such as 1 or 2, gives false.
     */
    public boolean isUserScore() {
        return isUseScore == 0;
    }

    public int getIsUseScore() {
        return isUseScore;
    }

    public void setIsUseScore(int isUseScore) {
        this.isUseScore = isUseScore;
    }

    public void setUseScore(boolean useScore) {
        // true stores 0 and false stores 1, so a round trip through isUserScore returns the same
        // boolean.
        isUseScore = useScore ? 0 : 1;
    }

    public String getUseScoreCount() {
        return useScoreCount;
    }

    public void setUseScoreCount(String useScoreCount) {
        this.useScoreCount = useScoreCount;
    }

    public boolean isPaid(){
        // Only status 1 counts as paid; every other code, including the default 0, reads as
        // unpaid.
        return status == 1;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getStatustr() {
        return statustr;
    }

    public void setStatustr(String statustr) {
        this.statustr = statustr;
    }

    public String getScoreAmount() {
        return scoreAmount;
    }

    public float getScoreCount(){
        // Parses on every call. For example, "12.50" gives 12.5f. A null scoreAmount throws
        // NullPointerException, and text such as "" or "1,00" throws NumberFormatException.
        return Float.parseFloat(scoreAmount);
    }

    public void setScoreAmount(String scoreAmount) {
        this.scoreAmount = scoreAmount;
    }

    public String getAmountStr() {
        return amountStr;
    }

    public void setAmountStr(String amountStr) {
        this.amountStr = amountStr;
    }

    public float getAmount()
    {
        // Same parsing and failure cases as getScoreCount, applied to amountStr.
        return Float.parseFloat(amountStr);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getInsertdateStr() {
        return insertdateStr;
    }

    public void setInsertdateStr(String insertdateStr) {
        this.insertdateStr = insertdateStr;
    }

    public String getListcount() {
        return listcount;
    }

    public void setListcount(String listcount) {
        this.listcount = listcount;
    }

    public String getOrderno() {
        return orderno;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Declared at the bottom of the class; null until setItem_list is called.
     */
    private List<OutpatientItemBean> item_list;

    public List<OutpatientItemBean> getItem_list() {
        return item_list;
    }

    public void setItem_list(List<OutpatientItemBean> item_list) {
        this.item_list = item_list;
    }
}
