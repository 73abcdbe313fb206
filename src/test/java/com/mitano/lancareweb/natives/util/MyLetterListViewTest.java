/*
 * Checks that the letter index bar reports a letter only when the touched letter changes during a
 * slide. It uses a 30 by 270 px view laid out by hand, with touch events sent straight to
 * onTouchEvent.
 */
package com.mitano.lancareweb.natives.util;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MyLetterListViewTest {

    @Test
    public void slidingDownReportsEachNewLetterOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyFristCharListView view = new MyFristCharListView(activity);
        final List<String> letters = new ArrayList<>();
        view.setOnTouchingLetterChangedListener(new MyLetterListView.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                letters.add(s);
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(30, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(270, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 30, 270);

        long t = SystemClock.uptimeMillis();
        // y=5 and y=8 fall on the same first letter, so A is reported once, and y=15 moves on to
        // B. The jump to y=265 reports only the last entry, #, and none of the letters passed
        // over.
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 15, 5, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 15, 8, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 15, 15, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 15, 265, 0));
        // Lifting the finger adds no report.
        view.onTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 15, 265, 0));

        assertEquals("[A, B, #]", letters.toString());
    }
}
