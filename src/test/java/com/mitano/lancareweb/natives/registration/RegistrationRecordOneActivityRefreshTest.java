/*
 * Drives the pending-bookings list through pull gestures against the shared test server. Each test
 * starts the server and logs in as user 1001. apply() inserts a status-1 booking for that opener
 * straight into the server state and returns its generated id. The first test adds a booking after
 * the first load and pulls down from the top. It expects the new row to be listed and a click on
 * it to start the result page with that id. The second test stops the server before the first load
 * and waits for the no-network view. It then restarts the server with eleven bookings and expects
 * a pull up to load exactly ten.
 */
package com.mitano.lancareweb.natives.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * 挂号记录“待就诊”页：下拉列表重新读第一页，新的预约单出现在表头之后；点它打开该单的详情。
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationRecordOneActivityRefreshTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "doctor");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pullDownShowsNewBooking() throws Exception {
        apply("李医生");
        final RegistrationRecordOneActivity activity = Robolectric.buildActivity(RegistrationRecordOneActivity.class)
                .setup().get();
        assertTrue(StartServer.waitFor(() -> activity.list != null && activity.list.size() == 1));

        String id = apply("王医生");
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.registration_record_list);
        // Runs main-looper work queued within the next second so the list has settled before any
        // touch events are dispatched.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        // Touches the horizontal middle. All events share one timestamp, so the drag is judged by
        // distance only.
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        // Moves down from y 10 through 30, 50 and on to 590 in 20-pixel steps, then releases at
        // 600: a drag of about 590 pixels.
        for (int y = 30; y <= 600; y += 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 600, 0));
        // Two rows: the booking that existed before plus the one added just now.
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 2));

        // 第 0 行是下拉表头，第 2 行是新的预约单
        view.getRefreshableView().performItemClick(null, 2, 2);
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(AppointmentResultActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(id, detail.getStringExtra("apply_id"));
    }

    @Test
    public void pullUpAfterFailedFirstLoadShowsFirstPage() throws Exception {
        // Stopping the server first makes the initial load fail, which is what shows the
        // no-network view.
        server.stop();
        final RegistrationRecordOneActivity activity = Robolectric.buildActivity(RegistrationRecordOneActivity.class)
                .setup().get();
        final View noNetwork = activity.findViewById(R.id.no_network);
        assertTrue(StartServer.waitFor(() -> noNetwork.getVisibility() == View.VISIBLE));

        // 网络恢复后有 11 张单：上拉读到的是第一页的 10 张
        server = StartServer.start();
        for (int i = 0; i < 11; i++) {
            apply("医生" + i);
        }
        PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(R.id.registration_record_list);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, view.getHeight() - 10, 0));
        // Starts 10 pixels above the bottom and moves up in 20-pixel steps to near the top, then
        // releases at y 10: the reverse of the pull-down gesture.
        for (int y = view.getHeight() - 30; y >= 10; y -= 20) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 10, 0));
        // Ten rows even though eleven bookings exist. The assertion expects the first-inserted
        // booking at index 0.
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 10));
        assertEquals("医生0", activity.list.get(0).getDoctor_name());
    }

    private String apply(String doctor) {
        Map<String, Object> a = new HashMap<>();
        a.put("opener_id", "1001");
        // Status and url_type are stored as longs, matching the numeric values in the table.
        a.put("status", 1L);
        a.put("url_type", 1L);
        a.put("user_name", "张三");
        a.put("doctor_name", doctor);
        a.put("hospital_name", "市第一人民医院");
        a.put("dept_name", "心内科");
        a.put("register_date", "2026-12-20");
        a.put("time_desc", "上午");
        // The id comes from the row returned by insert and is turned into a string to compare with
        // the apply_id intent extra.
        return String.valueOf(server.state().insert("reg_applies", a).get("id"));
    }
}
