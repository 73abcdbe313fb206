/*
 * One line of the health value history, held as four strings with plain getters and setters.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

/**
 * 健康值明细
 */
public class HealthValueDetialBean {

    private String amount;
    private String ico_img;
    /**
     * inserttime is raw text. No date parsing happens here, so sorting or formatting it is left to
     * the caller.
     */
    private String inserttime;
    private String type;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getIco_img() {
        return ico_img;
    }

    public void setIco_img(String ico_img) {
        this.ico_img = ico_img;
    }

    public String getInserttime() {
        return inserttime;
    }

    public void setInserttime(String inserttime) {
        this.inserttime = inserttime;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
