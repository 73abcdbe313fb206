/*
 * Read-only running record whose days, distance, run type name and total seconds are all strings,
 * so callers parse any numbers themselves.
 */
package com.mitano.lancareweb.bean;

/**
 * 跑步记录
 */
public class RunningRecordsBean {

    private String days;
    private String distance;
    private String runtypename;
    private String totalseconds;

    public String getDays() {
        return days;
    }

    public String getDistance() {
        return distance;
    }

    public String getRuntypename() {
        return runtypename;
    }

    public String getTotalseconds() {
        return totalseconds;
    }
}
