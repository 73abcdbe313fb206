/*
 * Pairs an expert's numeric user id with a display name, both read-only.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 专家
 */
public class ExpertEntity {

    private int user_id;
    private String user_name;

    public int getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }
}
