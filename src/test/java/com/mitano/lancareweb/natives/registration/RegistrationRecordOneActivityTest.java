/*
 * Checks that the pending-bookings page lists only bookings opened by the logged-in user with
 * status 1. setUp logs in as 1001 and seeds three rows: one matching both filters, one from the
 * same opener with status 3, and one from another opener with status 1. The test waits for the
 * first load and expects the single matching row.
 */
package com.mitano.lancareweb.natives.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * 挂号记录“待就诊”页：只列本人开的、状态 1 的预约。
 */
@RunWith(RobolectricTestRunner.class)
public class RegistrationRecordOneActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "doctor");
        apply("1001", 1, "张三");
        apply("1001", 3, "赵六");
        apply("1002", 1, "钱七");
    }

    private void apply(String opener, long status, String patient) {
        Map<String, Object> a = new LinkedHashMap<>();
        // apply_id is the table size plus one, read before the insert. With an empty table the
        // three calls get 1, 2 and 3.
        a.put("apply_id", String.valueOf(server.state().table("reg_applies").size() + 1));
        a.put("opener_id", opener);
        a.put("status", status);
        a.put("user_name", patient);
        a.put("hospital_name", "市第一人民医院");
        a.put("doctor_name", "王医生");
        a.put("dept_name", "心内科");
        a.put("register_date", "2026-12-20");
        a.put("hour_start", "08:00");
        a.put("hour_end", "08:30");
        server.state().insert("reg_applies", a);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsOwnPendingBookings() throws Exception {
        final RegistrationRecordOneActivity activity = Robolectric.buildActivity(RegistrationRecordOneActivity.class).setup().get();
        // Waiting for a non-empty list first means the size check runs against loaded data rather
        // than null or an empty list.
        assertTrue(StartServer.waitFor(() -> activity.list != null && !activity.list.isEmpty()));
        assertEquals(1, activity.list.size());
        assertEquals("张三", activity.list.get(0).getUser_name());
    }
}
