/*
 * One registration record with patient name, gender, phone, department, date and queue order as
 * strings, plus an int status, all read-only.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 挂号记录
 */
public class SingleRegisteredRecordEntity {

    private String department;
    private String gender;
    private String name;
    private String phone;
    /**
     * The date is a plain string; nothing here parses it or checks its format.
     */
    private String register_date;
    private String register_order;
    /**
     * An int that defaults to 0 when not filled.
     */
    private int status;

    public String getDepartment() {
        return department;
    }

    public String getGender() {
        return gender;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public String getRegister_date() {
        return register_date;
    }

    public String getRegister_order() {
        return register_order;
    }

    public int getStatus() {
        return status;
    }
}
