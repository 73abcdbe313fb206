/*
 * Three counts held as strings rather than numbers, a total plus users_f and users_u; callers must
 * parse them before doing arithmetic.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 签约人数统计
 */
public class StatisticsEntity {

    private String totalnum;
    private String users_f;
    private String users_u;

    public String getTotalnum() {
        return totalnum;
    }

    public String getUsers_f() {
        return users_f;
    }

    public String getUsers_u() {
        return users_u;
    }
}
