/*
 * One timeline item: a title, an int type and a URL, with its moment split into separate year,
 * month, day, hour and minute strings.
 */
package com.mitano.lancareweb.natives.entity;

/**
 * 时间轴条目
 */
public class TimeLineEntity {

    /**
     * Each date part is its own string, so building a full date means joining or parsing them;
     * nothing here validates them.
     */
    private String day;
    private String hour;
    private String minute;
    private String month;
    private String title;
    private int type;
    private String url;
    private String year;

    public String getDay() {
        return day;
    }

    public String getHour() {
        return hour;
    }

    public String getMinute() {
        return minute;
    }

    public String getMonth() {
        return month;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getYear() {
        return year;
    }
}
