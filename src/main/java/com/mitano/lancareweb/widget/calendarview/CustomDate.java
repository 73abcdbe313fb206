/*
 * Plain holder for a calendar day; CalendarCard fills month counting from 1 instead of Calendar's
 * 0-based value.
 */
package com.mitano.lancareweb.widget.calendarview;

/**
 * 日历上的一天，month 从 1 起
 */
public class CustomDate {
    public int year;
    public int month;
    public int day;

    public CustomDate(int year, int month, int day) {
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public int getYear() {
        return year;
    }
}
