/*
 * Holds one payment record with amount, code, id, insert date, merchant, operator name, status,
 * status description and type, all read-only.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 支付记录
 */
public class PayEntity {

    /**
     * amount is text, so sums need parsing first.
     */
    private String amount;
    private String code;
    private String id;
    private String insertdate;
    private String merchant;
    private String operater_name;
    /**
     * status is a raw String and statusdescription is its readable text; nothing here keeps the
     * two consistent.
     */
    private String status;
    private String statusdescription;
    private String type;

    public String getAmount() {
        return amount;
    }

    public String getCode() {
        return code;
    }

    public String getId() {
        return id;
    }

    public String getInsertdate() {
        return insertdate;
    }

    public String getMerchant() {
        return merchant;
    }

    public String getOperater_name() {
        return operater_name;
    }

    public String getStatus() {
        return status;
    }

    public String getStatusdescription() {
        return statusdescription;
    }

    public String getType() {
        return type;
    }
}
