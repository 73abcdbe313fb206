/*
 * Holds one album row that is either a date header or a picture, told apart by type, with date and
 * url set as needed.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 相册条目（type 区分日期标题与图片）
 */
public class PhotographBean {

    private String date;
    /**
     * type is an int with no check, and the setter accepts any value.
     */
    private int type;
    private String url;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
