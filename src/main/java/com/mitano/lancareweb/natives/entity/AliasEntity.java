/*
 * Plain holder of two int values and a User reference, each read and written only through its
 * getter and setter with no checks.
 */
package com.mitano.lancareweb.natives.entity;

public class AliasEntity {
    private int real_name;
    private int phealthinfonum;
    private User userinfo;

    /**
     * Leaves real_name and phealthinfonum at 0 and userinfo null.
     */
    public AliasEntity() {
    }

    public int getReal_name() {
        return real_name;
    }

    public void setReal_name(int real_name) {
        this.real_name = real_name;
    }

    public int getPhealthinfonum() {
        return phealthinfonum;
    }

    public void setPhealthinfonum(int phealthinfonum) {
        this.phealthinfonum = phealthinfonum;
    }

    public User getUserinfo() {
        return userinfo;
    }

    public void setUserinfo(User userinfo) {
        this.userinfo = userinfo;
    }
}
