/*
 * Checks that SegmentControlView, built from an attribute set holding four texts split by '|',
 * reports a segment change only when a tap lands on a segment other than the selected one. The
 * view is measured and laid out at 400 by 40 by hand because it is never attached to a window.
 * Taps go straight to onTouchEvent.
 */
package com.mitano.lancareweb.natives.ui;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mitano.lancareweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class SegmentControlViewTest {

    @Test
    public void tapOnAnotherSegmentReportsItsIndexOnce() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SegmentControlView view = new SegmentControlView(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.scv_texts, "日|周|月|年").build());
        final List<Integer> selected = new ArrayList<>();
        view.setOnSegmentChangedListener(new SegmentControlView.OnSegmentChangedListener() {
            @Override
            public void onSegmentChanged(int newSelectedIndex) {
                selected.add(newSelectedIndex);
            }
        });
        view.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(40, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 400, 40);

        // With four segments across 400 px, each segment is 100 px wide, so x=250 falls in index
        // 2. x=260 hits the same segment and must not report again, and x=10 goes back to index 0.
        tap(view, 250);
        tap(view, 260);
        tap(view, 10);

        assertEquals(2, selected.size());
        assertEquals(2, (int) selected.get(0));
        assertEquals(0, (int) selected.get(1));
    }

    /**
     * Sends a down and then an up 50 ms later at the same point, with y=20 at the vertical middle
     * of the 40 px view.
     */
    private static void tap(View view, float x) {
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        view.onTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, 20, 0));
    }
}
