package com.mitano.lancareweb.natives.ddfaoamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * 体检预约（会员）：预约单页显示服务器中的预约，已预约状态下可取消。
 */
@RunWith(RobolectricTestRunner.class)
public class AppointOrderActivityTest {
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
    public void showsOrderAndCancels() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointOrderActivity.class)
                .putExtra(AppointOrderActivity.APPOINT_ORDER_ID, 501);
        final AppointOrderActivity activity = Robolectric.buildActivity(AppointOrderActivity.class, intent).setup().get();
        final TextView hospital = (TextView) activity.findViewById(R.id.ac_order_hospital);
        assertTrue(StartServer.waitFor(() -> "市体检中心".equals(hospital.getText().toString())));

        activity.findViewById(R.id.ac_order_control_btn).performClick();
        assertTrue(StartServer.waitFor(activity::isFinishing));
        assertEquals(7L, server.state().find("ddfao_orders", "apply_id", 501).get("apply_status"));
    }
}
