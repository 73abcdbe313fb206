/*
 * Describes a headline item with image, entry time, link and title, all read-only Strings. Because
 * input_time stays text, sorting by it is textual unless it is parsed.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 头条
 */
public class HeadLineEntity {

    private String img;
    private String input_time;
    private String link;
    private String title;

    public String getImg() {
        return img;
    }

    public String getInput_time() {
        return input_time;
    }

    public String getLink() {
        return link;
    }

    public String getTitle() {
        return title;
    }
}
