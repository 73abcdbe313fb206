/*
 * One source of health value. amount is held as a string, so a caller that adds entries together
 * must parse it first; an unset amount stays null.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

/**
 * 健康值来源
 */
public class HealthValueBean {

    private String amount;
    private String title;
    private String type_Chinese;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getType_Chinese() {
        return type_Chinese;
    }

    public void setType_Chinese(String type_Chinese) {
        this.type_Chinese = type_Chinese;
    }
}
