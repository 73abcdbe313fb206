/*
 * Holds a family member's id and name, both read-only Strings, the id included.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 家庭成员
 */
public class FamilyMemberEntity {

    private String user_id;
    private String user_name;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_name() {
        return user_name;
    }
}
