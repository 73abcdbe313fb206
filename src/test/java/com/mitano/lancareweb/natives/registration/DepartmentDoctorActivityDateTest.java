/*
 * Checks that choosing a day on the doctor list's calendar reloads the list for that day. setUp
 * starts a local JDK HTTP server on a free port and logs in. For every request, the server records
 * the first yyyy-MM-dd found in the body and answers with one doctor whose name ends in that date.
 * It is reached through the lancare.server system property. The test waits for the first load,
 * which carries today's date. It then taps the calendar's top-right cell and expects the date
 * label, the reloaded list and the second recorded request all to carry the first day of next
 * month.
 */
package com.mitano.lancareweb.natives.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.sun.net.httpserver.HttpServer;

import org.joda.time.DateTime;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 科室医生：日历上选的日期（yyyy-MM-dd）作为 register_date 查当天出诊医生，列表换成该日的医生。
 * 服务器替身没有此接口，由本测试的小服务器按请求的日期回答。
 */
@RunWith(RobolectricTestRunner.class)
public class DepartmentDoctorActivityDateTest {
    private HttpServer server;
    /**
     * Dates taken from each request body, in arrival order. It is copy-on-write because the
     * server's handler thread adds to it while the test thread reads it. A request with no date
     * records an empty string.
     */
    private final List<String> dates = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port, bound to loopback only.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            String request = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            Matcher m = Pattern.compile("\\d{4}-\\d{2}-\\d{2}").matcher(request);
            // Only the first date-shaped match counts. A body with several dates is reduced to the
            // first one.
            String date = m.find() ? m.group() : "";
            dates.add(date);
            byte[] body = ("{\"res\":1,\"msg\":\"\",\"data\":[{\"doctor_no\":\"doc01\",\"doctor_name\":\"王医生 "
                    + date + "\"}]}").getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        // Set after start so getPort returns the port actually chosen.
        System.setProperty("lancare.server", "http://127.0.0.1:" + server.getAddress().getPort() + "/");
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "doctor");
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void pickedDateReloadsDoctorsOfThatDay() throws Exception {
        Intent intent = new Intent().putExtra("hospital_id", "h1").putExtra("dept_no", "d01")
                .putExtra("depart_name", "心内科").putExtra("regsiter_type", 0)
                .putExtra("userid", "2001").putExtra("service_type", "1");
        final DepartmentDoctorActivity activity = Robolectric.buildActivity(DepartmentDoctorActivity.class, intent)
                .setup().visible().get();
        String today = new DateTime().toString("yyyy-MM-dd");
        // The first load sends today's date, so the single doctor's name ends with today's date.
        assertTrue(StartServer.waitFor(() -> activity.list != null && !activity.list.isEmpty()));
        assertEquals("王医生 " + today, activity.list.get(0).getDoctor_name());

        // 日历首行最右格：下个月 1 日
        android.view.View calendar = activity.findViewById(R.id.mine_ncalendar);
        long t = SystemClock.uptimeMillis();
        // One pixel inside the right edge and one below the top, so DOWN and UP land in the same
        // top-right cell.
        float x = calendar.getWidth() - 1;
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 1, 0));
        calendar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, 1, 0));
        // Derived from the current day. Any day of a month gives the first day of the month after
        // it, formatted like the request date.
        final String picked = new DateTime().plusMonths(1).withDayOfMonth(1).toString("yyyy-MM-dd");
        assertEquals(picked, ((TextView) activity.findViewById(R.id.txt_date)).getText().toString());
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 1
                && ("王医生 " + picked).equals(activity.list.get(0).getDoctor_name())));
        // Exactly two requests are expected: the initial load and the reload for the picked day.
        // Any extra load fails here.
        assertEquals(2, dates.size());
        assertEquals(picked, dates.get(1));
    }
}
