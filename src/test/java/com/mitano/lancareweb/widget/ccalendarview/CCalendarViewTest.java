/*
 * Checks that CCalendarView reports a tapped day of the current month by its date. It also checks
 * that a tap on a day of the following month is treated as a move to the next month. The view is
 * attached to an activity so it gets a real size, and taps go to its month grid, with the main
 * looper idled after each one.
 */
package com.mitano.lancareweb.widget.ccalendarview;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class CCalendarViewTest {

    @Test
    public void tappingADayReportsItsDateAndATrailingDayMovesToNextMonth() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CCalendarView view = new CCalendarView(activity);
        final List<String> events = new ArrayList<>();
        view.setOnCalendarEventListener(new CCalendarView.OnCalendarEventListener() {
            @Override
            public void onItemClick(String date) {
                events.add("day " + date);
            }

            @Override
            public void onScrollToNext(String date) {
                events.add("next " + date);
            }

            @Override
            public void onScrollToLeast(String date) {
                events.add("last " + date);
            }
        });
        activity.setContentView(view);
        ShadowLooper.idleMainLooper();
        // Child 1 is taken as the month grid. The test divides it into 7 by 7 cells, with the day
        // rows starting at row 1.
        View month = view.getChildAt(1);

        Calendar first = DateUtil.create();
        first.set(Calendar.DAY_OF_MONTH, 1);
        // This is the column of the 1st, counting Sunday as 0. For a month that starts on a
        // Wednesday it is 3, so the tap lands at 3.5 cell widths.
        int column = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
        float cellWidth = month.getWidth() / 7f;
        float cellHeight = month.getHeight() / 7f;
        tap(month, cellWidth * (column + 0.5f), cellHeight * 1.5f);
        // Counted from the 1st, the bottom-right cell is day 42 minus column, which is at least
        // 36, so it always lies in the next month. The expected report is therefore the 1st of the
        // following month.
        tap(month, cellWidth * 6.5f, cellHeight * 6.5f);

        assertEquals("day " + DateUtil.format(first), events.get(0));
        Calendar next = (Calendar) first.clone();
        next.add(Calendar.MONTH, 1);
        assertEquals("next " + DateUtil.format(next), events.get(1));
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling runs anything the view posted in response to the tap before the next tap or
        // assertion.
        ShadowLooper.idleMainLooper();
    }
}
