/*
 * Callbacks for taps on calendar cells, each given a position and the Calendar of the tapped item.
 */
package com.mitano.lancareweb.widget.ccalendarview;

import java.util.Calendar;

public interface OnCalendarItemClickListener {
    void onDayClick(int position, Calendar calendar);
    void onLastMonthClick(int position, Calendar calendar);
    void onNextMonthClick(int position, Calendar calendar);
}
