package com.necer.ncalendar.calendar;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.necer.ncalendar.listener.OnCalendarChangedListener;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NCalendarTest {

    @Test
    public void reportsTodayOnListenerThenTheTappedDay() {
        NCalendar calendar = new NCalendar(RuntimeEnvironment.getApplication());
        calendar.measure(View.MeasureSpec.makeMeasureSpec(700, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        calendar.layout(0, 0, 700, 800);
        final List<DateTime> dates = new ArrayList<>();
        calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChanged(DateTime dateTime) {
                dates.add(dateTime);
            }
        });
        DateTime today = new DateTime().withTimeAtStartOfDay();
        assertEquals(1, dates.size());
        assertEquals(today, dates.get(0));

        // Rows are 100 px: month title, week names, then the weeks (Sunday first).
        DateTime target = today.getDayOfMonth() == 15 ? today.withDayOfMonth(16) : today.withDayOfMonth(15);
        int offset = today.withDayOfMonth(1).getDayOfWeek() % 7 + target.getDayOfMonth() - 1;
        tap(calendar, (offset % 7) * 100 + 50, (2 + offset / 7) * 100 + 50);
        tap(calendar, (offset % 7) * 100 + 50, (2 + offset / 7) * 100 + 50);

        assertEquals(2, dates.size());
        assertEquals(target, dates.get(1));
    }

    private static void tap(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }
}
