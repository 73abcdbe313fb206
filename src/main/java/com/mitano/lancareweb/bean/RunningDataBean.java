/*
 * One month of running data: a list of per-day CalendarBean entries and the month's total
 * distance, with getters, setters and toString.
 */
package com.mitano.lancareweb.bean;

import java.util.List;

public class RunningDataBean {
    /**
     * calendar : [{"daynum":"01","daystr":"星期二","times":"0","totaldistance":"0","records":[{"content":"0"}]}]
     * monthtotaldistance : 0
     */
    private List<CalendarBean> calendar;
    /**
     * Kept as a string, shown as 0 in the sample above, so arithmetic on it needs parsing first.
     */
    private String monthtotaldistance;


    public List<CalendarBean> getCalendar() {
        return calendar;
    }

    public void setCalendar(List<CalendarBean> calendar) {
        this.calendar = calendar;
    }


    public String getMonthtotaldistance() {
        return monthtotaldistance;
    }

    public void setMonthtotaldistance(String monthtotaldistance) {
        this.monthtotaldistance = monthtotaldistance;
    }

    @Override
    public String toString() {
        return "RunningDataBean{" +
                "calendar=" + calendar +
                ", monthtotaldistance='" + monthtotaldistance + '\'' +
                '}';
    }
}
