/*
 * Read-only pair of a display text and a type string for one registration record tab.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 挂号记录页签
 */
public class RegisteredTitleEntity {

    private String desc;
    private String type;

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }
}
