/*
 * Saves a manual blood-pressure reading twice for member 1001 against the stub server. The first
 * save must upload one bp_readings row and start the result screen with 120/80/70. The second save
 * with the same values must be refused by the server, shown as a toast, and leave both the table
 * and the started-activity queue unchanged.
 */
package com.mitano.lancareweb.natives.bloodpressure;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * 手动录入血压：上传（带校验码）成功后打开测量结果页；同一时间再录入被服务器拒为重复。
 */
@RunWith(RobolectricTestRunner.class)
public class InputBloodPressureTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "member");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void saveUploadsAndShowsResultThenRejectsDuplicate() throws Exception {
        final InputBloodPressureActivity activity = Robolectric.buildActivity(InputBloodPressureActivity.class).setup().get();
        // save is called with a null View and whatever the form holds on creation, which the
        // checks below expect to be 120, 80 and 70.
        activity.save(null);
        // peek leaves the intent queued, so the next line can take it.
        assertTrue(StartServer.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null));
        Intent result = shadowOf(activity).getNextStartedActivity();
        assertEquals(MeasureResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(120, result.getIntExtra("high_pressure", 0));
        assertEquals(80, result.getIntExtra("low_pressure", 0));
        assertEquals(70, result.getIntExtra("heart_rate", 0));
        List<Map<String, Object>> rows = server.state().table("bp_readings");
        assertEquals(1, rows.size());
        // The server row keeps the systolic value as a string.
        assertEquals("120", rows.get(0).get("sbp"));

        activity.save(null);
        assertTrue(StartServer.waitFor(() -> "请不要频繁录入重复数据".equals(ShadowToast.getTextOfLatestToast())));
        // null means the refused save started no screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(1, server.state().table("bp_readings").size());
    }
}
