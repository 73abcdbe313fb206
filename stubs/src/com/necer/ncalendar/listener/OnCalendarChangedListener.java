// Stands in for NCalendar's date listener (com.necer.ncalendar), not served by a registry.
package com.necer.ncalendar.listener;

import org.joda.time.DateTime;

/**
 * 日历选中的日期变化时回调。
 */
public interface OnCalendarChangedListener {

    void onCalendarChanged(DateTime dateTime);
}
