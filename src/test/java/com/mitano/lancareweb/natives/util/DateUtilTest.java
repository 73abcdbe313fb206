/*
 * Checks DateUtil.getCurrentShowTime, which formats a message time relative to a given now for the
 * session list.
 */
package com.mitano.lancareweb.natives.util;

import org.junit.Test;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

public class DateUtilTest {

    /**
     * Builds a calendar at an exact minute, with seconds and milliseconds zeroed by clear. m is
     * 1-based and is converted to Calendar's 0-based month.
     */
    private static Calendar at(int y, int m, int d, int h, int min) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(y, m - 1, d, h, min);
        return c;
    }

    /** 会话列表时间:今天、昨天、一周内、今年、往年 */
    @Test
    public void sessionShowTime() {
        Calendar now = at(2024, 3, 14, 9, 0); // 星期四
        // Relative to Thursday 2024-03-14, the expected forms are as follows. The same day gives
        // HH:mm, and the day before gives 昨天, with the time added when the last flag is false.
        // Monday of that week gives its weekday name, an earlier day this year gives MM-dd, and
        // last year gives the full date.
        assertEquals("08:05", DateUtil.getCurrentShowTime(now, at(2024, 3, 14, 8, 5), true));
        assertEquals("昨天", DateUtil.getCurrentShowTime(now, at(2024, 3, 13, 23, 59), true));
        assertEquals("昨天 23:59", DateUtil.getCurrentShowTime(now, at(2024, 3, 13, 23, 59), false));
        assertEquals("星期一", DateUtil.getCurrentShowTime(now, at(2024, 3, 11, 10, 0), true));
        assertEquals("03-01", DateUtil.getCurrentShowTime(now, at(2024, 3, 1, 10, 0), true));
        assertEquals("2023-12-31", DateUtil.getCurrentShowTime(now, at(2023, 12, 31, 10, 0), true));
    }
}
