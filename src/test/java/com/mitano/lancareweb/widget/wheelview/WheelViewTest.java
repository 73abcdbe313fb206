/*
 * Checks WheelView selection for a numeric adapter of 2000 to 2010, which gives eleven items
 * indexed 0 to 10. Selection is tested both through setCurrentItem and through drag gestures.
 * setUp gives the wheel a fixed 300 px width, lets it choose its own height, and records every old
 * and new index pair that the changing listener reports.
 */
package com.mitano.lancareweb.widget.wheelview;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.mitano.lancareweb.widget.wheelview.adapter.NumericWheelAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class WheelViewTest {
    private WheelView wheel;
    /**
     * JUnit builds a new test instance for each test, so this list starts empty in each one.
     */
    private final List<int[]> changes = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        wheel = new WheelView(activity);
        wheel.setViewAdapter(new NumericWheelAdapter(activity, 2000, 2010));
        wheel.addChangingListener(new OnWheelChangedListener() {
            @Override
            public void onChanged(WheelView w, int oldValue, int newValue) {
                changes.add(new int[]{oldValue, newValue});
            }
        });
        // An unspecified height lets the wheel pick its own height. The drag test assumes that
        // five rows fit.
        wheel.measure(View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        wheel.layout(0, 0, wheel.getMeasuredWidth(), wheel.getMeasuredHeight());
    }

    @Test
    public void setCurrentItemReportsChangeAndIgnoresOutOfRangeUnlessCyclic() {
        // Moving from 0 to 3 reports exactly one change, from 0 to 3.
        wheel.setCurrentItem(3);
        assertEquals(3, wheel.getCurrentItem());
        assertEquals(1, changes.size());
        assertEquals(0, changes.get(0)[0]);
        assertEquals(3, changes.get(0)[1]);

        // Index 11 is past the end and is ignored while the wheel is not cyclic. Once the wheel is
        // cyclic, 12 wraps to 12 - 11 = 1.
        wheel.setCurrentItem(11);
        assertEquals(3, wheel.getCurrentItem());

        wheel.setCyclic(true);
        wheel.setCurrentItem(12);
        assertEquals(1, wheel.getCurrentItem());
    }

    @Test
    public void dragUpByTwoItemsSelectsTheItemTwoBelowAndStopsAtTheEnd() {
        // A drag of minus two item heights moves the content up and selects index 2. A drag of
        // twenty item heights stops at the last index, 10.
        int itemHeight = wheel.getMeasuredHeight() / 5;
        drag(-2 * itemHeight);
        assertEquals(2, wheel.getCurrentItem());
        assertEquals(2, changes.get(changes.size() - 1)[1]);

        drag(-20 * itemHeight);
        assertEquals(10, wheel.getCurrentItem());
    }

    /**
     * Moves the finger by dy from the vertical middle in 20 equal steps 50 ms apart, then holds
     * and lifts. It then idles the main looper for 2 s so the wheel's settling scroll can finish.
     */
    private void drag(int dy) {
        long t = SystemClock.uptimeMillis();
        float x = 150;
        float y = wheel.getMeasuredHeight() / 2f;
        wheel.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        int steps = 20;
        for (int i = 1; i <= steps; i++) {
            wheel.onTouchEvent(MotionEvent.obtain(t, t + i * 50, MotionEvent.ACTION_MOVE, x, y + dy * i / (float) steps, 0));
        }
        // 停顿后抬起，不触发快速滑动
        wheel.onTouchEvent(MotionEvent.obtain(t, t + steps * 50 + 500, MotionEvent.ACTION_MOVE, x, y + dy, 0));
        wheel.onTouchEvent(MotionEvent.obtain(t, t + steps * 50 + 1000, MotionEvent.ACTION_UP, x, y + dy, 0));
        ShadowLooper.idleMainLooper(2, java.util.concurrent.TimeUnit.SECONDS);
    }
}
