/*
 * Carries one appointment order: amounts and fees, the requested date and time, the expert and
 * hospital, order ids, a QR code URL, a report value and several status codes. Three int codes
 * each sit beside a matching *_text string, and the class stores each pair separately without
 * deriving one from the other. Only amount, expert_id and schedule_id have setters; every other
 * field is read-only.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 读片/检查预约订单
 */
public class AppointmentOrderEntity {

    /**
     * Money values such as amount, check_fee and expert_fee are strings, so any arithmetic on them
     * needs parsing by the caller.
     */
    private String amount;
    /**
     * Dates and times are kept as strings in whatever form they arrive; this class never parses or
     * compares them.
     */
    private String apply_check_date;
    private String apply_check_time;
    /**
     * The int status fields default to 0 when never assigned, so a 0 here cannot be told apart
     * from a missing value.
     */
    private int apply_status;
    private String check_fee;
    private int check_obj;
    private String check_obj_text;
    private int check_status;
    private String check_status_text;
    private String complete_order_id;
    private int complete_status;
    private String complete_status_text;
    private String completedate;
    private String end_check_time;
    private String end_complete_time;
    private String expert_fee;
    private int expert_id;
    private String expert_name;
    private String hospital_name;
    private String order_id;
    private String qrcode_url;
    private String report;
    private String schedule_id;
    private String start_check_time;
    private String start_complete_time;
    /**
     * unScramble is a plain boolean that defaults to false and is read through isUnScramble.
     */
    private boolean unScramble;

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getApply_check_date() {
        return apply_check_date;
    }

    public String getApply_check_time() {
        return apply_check_time;
    }

    public int getApply_status() {
        return apply_status;
    }

    public String getCheck_fee() {
        return check_fee;
    }

    public int getCheck_obj() {
        return check_obj;
    }

    public String getCheck_obj_text() {
        return check_obj_text;
    }

    public int getCheck_status() {
        return check_status;
    }

    public String getCheck_status_text() {
        return check_status_text;
    }

    public String getComplete_order_id() {
        return complete_order_id;
    }

    public int getComplete_status() {
        return complete_status;
    }

    public String getComplete_status_text() {
        return complete_status_text;
    }

    public String getCompletedate() {
        return completedate;
    }

    public String getEnd_check_time() {
        return end_check_time;
    }

    public String getEnd_complete_time() {
        return end_complete_time;
    }

    public String getExpert_fee() {
        return expert_fee;
    }

    public int getExpert_id() {
        return expert_id;
    }

    public void setExpert_id(int expert_id) {
        this.expert_id = expert_id;
    }

    public String getExpert_name() {
        return expert_name;
    }

    public String getHospital_name() {
        return hospital_name;
    }

    public String getOrder_id() {
        return order_id;
    }

    public String getQrcode_url() {
        return qrcode_url;
    }

    public String getReport() {
        return report;
    }

    public String getSchedule_id() {
        return schedule_id;
    }

    public void setSchedule_id(String schedule_id) {
        this.schedule_id = schedule_id;
    }

    public String getStart_check_time() {
        return start_check_time;
    }

    public String getStart_complete_time() {
        return start_complete_time;
    }

    public boolean isUnScramble() {
        return unScramble;
    }
}
