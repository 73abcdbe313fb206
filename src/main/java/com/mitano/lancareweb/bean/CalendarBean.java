/*
 * Describes one day of a running calendar: the day number, weekday text, a count, a total distance
 * and that day's run records. Every field except the record list is a string, and each has a
 * getter and setter; toString prints them all.
 */
package com.mitano.lancareweb.bean;

import java.util.List;

/**
 * 日历信息
 */

public class CalendarBean {
    //几号
    private String daynum;
    //周几
    private String daystr;
    //次数
    private String times;
    //位置、日期 运动时长、结束时间 以及里程
    private String totaldistance;
    /**
     * Per-day records. The sample in RunningDataBean shows an entry holding only a content field.
     */
    private List<RunningRecordsBean> records;

    public String getDaynum() {
        return daynum;
    }

    public void setDaynum(String daynum) {
        this.daynum = daynum;
    }

    public String getDaystr() {
        return daystr;
    }

    public void setDaystr(String daystr) {
        this.daystr = daystr;
    }

    /**
     * times is text, for example "0" in the RunningDataBean sample, so a caller that needs a
     * number must parse it.
     */
    public String getTimes() {
        return times;
    }

    public void setTimes(String times) {
        this.times = times;
    }

    public String getTotaldistance() {
        return totaldistance;
    }

    public void setTotaldistance(String totaldistance) {
        this.totaldistance = totaldistance;
    }

    public List<RunningRecordsBean> getRecords() {
        return records;
    }

    public void setRecords(List<RunningRecordsBean> records) {
        this.records = records;
    }

    @Override
    public String toString() {
        return "CalendarBean{" +
                "daynum='" + daynum + '\'' +
                ", daystr='" + daystr + '\'' +
                ", times='" + times + '\'' +
                ", totaldistance='" + totaldistance + '\'' +
                ", records=" + records +
                '}';
    }
}
