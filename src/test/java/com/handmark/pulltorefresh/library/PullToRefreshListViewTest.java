package com.handmark.pulltorefresh.library;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class PullToRefreshListViewTest {

    // The list screens reload from onPullDownToRefresh when the user pulls the list down, and
    // read data row n as list position n + 1 behind the loading header.
    @Test
    public void pullingDownFiresPullDownRefreshAndHeaderTakesPositionZero() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullToRefreshListView list = new PullToRefreshListView(activity);
        activity.setContentView(list);
        list.setMode(PullToRefreshBase.Mode.BOTH);
        final int[] calls = new int[2];
        list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls[0]++;
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                calls[1]++;
            }
        });
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b")));
        shadowOf(Looper.getMainLooper()).idle();

        long t = SystemClock.uptimeMillis();
        float x = list.getWidth() / 2f;
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= list.getHeight() - 10; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, list.getHeight() - 10, 0));

        assertEquals(1, calls[0]);
        assertEquals(0, calls[1]);
        assertEquals("a", list.getRefreshableView().getItemAtPosition(1));
    }
}
