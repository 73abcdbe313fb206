/*
 * One examination type with a name, an int identifier and an open flag; no setter or constructor
 * here assigns them.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 检查类型
 */
public class SelectTypeEntity {

    private String check_name;
    private int check_obj;
    private boolean open;

    public String getCheck_name() {
        return check_name;
    }

    public int getCheck_obj() {
        return check_obj;
    }

    public boolean isOpen() {
        return open;
    }
}
