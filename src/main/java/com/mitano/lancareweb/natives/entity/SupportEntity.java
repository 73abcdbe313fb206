/*
 * Pairs an int support_id with a String support_demo, which start as 0 and null and are only read
 * and written through plain accessors.
 */
package com.mitano.lancareweb.natives.entity;

public class SupportEntity {

    private int support_id;
    private String support_demo;

    public int getSupport_id() {
        return support_id;
    }

    public void setSupport_id(int support_id) {
        this.support_id = support_id;
    }

    public String getSupport_demo() {
        return support_demo;
    }

    public void setSupport_demo(String support_demo) {
        this.support_demo = support_demo;
    }
}
