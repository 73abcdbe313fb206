/*
 * Holds just the name of a family relationship, readable and writable.
 */
package com.mitano.lancareweb.natives.familyserver.newbean;

/**
 * 家庭成员关系
 */
public class RelationShipBean {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
