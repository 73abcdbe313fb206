/*
 * Holds one int and two strings behind getters and setters that store and return values unchanged.
 * cores is 0 and the strings are null until set.
 */
package com.mitano.lancareweb.natives.membersystem.newbean;

public class GrowupBean {

    private int cores;
    private String type_Chinese;
    private String user_level_img;

    public String getUser_level_img() {
        return user_level_img;
    }

    public void setUser_level_img(String user_level_img) {
        this.user_level_img = user_level_img;
    }

    public int getCores() {
        return cores;
    }

    public void setCores(int cores) {
        this.cores = cores;
    }

    public String getType_Chinese() {
        return type_Chinese;
    }

    public void setType_Chinese(String type_Chinese) {
        this.type_Chinese = type_Chinese;
    }
}
