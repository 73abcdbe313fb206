/*
 * Holds three money figures as text: amount, overall total and today's income. Each starts as
 * "0.00", so a screen can show a value before any setter runs.
 */
package com.mitano.lancareweb.natives.entity;

public class FinanceEntity {
    private String amount="0.00";
    private String allmoney="0.00";
    private String todayIncome="0.00";
    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getAllmoney() {
        return allmoney;
    }

    public String getTodayIncome() {
        return todayIncome;
    }

    public void setTodayIncome(String todayIncome) {
        this.todayIncome = todayIncome;
    }

    public void setAllmoney(String allmoney) {
        this.allmoney = allmoney;
    }


}
