/*
 * Tests the member's appointment calendar, order page and reading page against the stub server,
 * with user 1001 logged in as a member. Orders are inserted straight into ddfao_orders or come
 * from the stub's own data. One test replaces the 2/ddfao_api route to answer expert matching and
 * to capture the saved schedule id, and hands every other tab to the original handler. tearDown
 * empties the cookie held by SingleUtil so it does not carry into the next test.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.util.DialogUtil;
import com.mitano.lancareweb.natives.util.SingleUtil;
import com.suke.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.LocalDate;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.Reply;
import stubserver.Router;
import stubserver.StubServer;

/**
 * 体检预约（会员）：日历下列出所选日（今天）的预约及其时段，点开进预约单；预约单页显示服务器中的预约，已预约状态下可取消。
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
        SingleUtil.getInstance().setAllCookie("");
        server.stop();
    }

    @Test
    public void calendarListsTodaysAppointments() throws Exception {
        // This test sets the app's cookie to a session the stub opens for 1001 before the calendar
        // loads.
        SingleUtil.getInstance().setAllCookie("SESSIONID=" + server.state().openSession("1001"));
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("apply_id", 510);
        o.put("user_id", "1001");
        o.put("check_obj", 2);
        o.put("check_obj_text", "健康体检");
        // The date is today, the calendar's selected day. Start and end times become the row's two
        // time labels.
        o.put("apply_check_date", LocalDate.now().toString());
        o.put("start_check_time", "09:00");
        o.put("end_check_time", "09:30");
        o.put("apply_status", 2);
        o.put("apply_status_text", "已预约");
        server.state().insert("ddfao_orders", o);

        DAMemberActivity activity = Robolectric.buildActivity(DAMemberActivity.class).setup().get();
        final RecyclerView list = (RecyclerView) activity.findViewById(R.id.ac_dd_fao_bottom);
        // RecyclerView only creates children during layout, so each poll measures the list and
        // lays it out at 480 by 800 before counting rows.
        assertTrue(StartServer.waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 480, 800);
            return list.getChildCount() == 1;
        }));
        View row = list.getChildAt(0);
        assertEquals("09:00", ((TextView) row.findViewById(R.id.record_item_time_s)).getText().toString());
        assertEquals("09:30", ((TextView) row.findViewById(R.id.record_item_time_e)).getText().toString());
        row.performClick();
        // Clicking the row opens the order page, passing apply_id 510 as the int extra
        // appointOrderId.
        assertEquals(510, shadowOf(activity).getNextStartedActivity().getIntExtra("appointOrderId", 0));
    }

    @Test
    public void showsOrderAndCancels() throws Exception {
        // Order 501 is not inserted by this test, so it comes from the stub's own data, whose
        // hospital is 市体检中心.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointOrderActivity.class)
                .putExtra(AppointOrderActivity.APPOINT_ORDER_ID, 501);
        final AppointOrderActivity activity = Robolectric.buildActivity(AppointOrderActivity.class, intent).setup().get();
        final TextView hospital = (TextView) activity.findViewById(R.id.ac_order_hospital);
        assertTrue(StartServer.waitFor(() -> "市体检中心".equals(hospital.getText().toString())));

        // Clicking the control button finishes the activity, and the stub then stores apply_status
        // 7, which reads back as a Long.
        activity.findViewById(R.id.ac_order_control_btn).performClick();
        assertTrue(StartServer.waitFor(activity::isFinishing));
        assertEquals(7L, server.state().find("ddfao_orders", "apply_id", 501).get("apply_status"));
    }

    @Test
    public void confirmAfterOrderFailedToLoadOnlyTells() throws Exception {
        // No order 999 exists, so loading ends in a toast, and confirming afterwards only shows
        // 数据获取失败.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointReadActivity.class)
                .putExtra(AppointOrderActivity.APPOINT_ORDER_ID, 999);
        AppointReadActivity activity = Robolectric.buildActivity(AppointReadActivity.class, intent).setup().get();
        assertTrue(StartServer.waitFor(() -> "预约不存在".equals(ShadowToast.getTextOfLatestToast())));
        activity.findViewById(R.id.ac_appoint_read_confirm).performClick();
        assertEquals("数据获取失败", ShadowToast.getTextOfLatestToast());
        // 没有订单时不打开专家列表，选回的专家无处可存
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.ac_read_expert).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void autoMatchedExpertsSlotIsSaved() throws Exception {
        // The router and its exact-path map are private fields of the stub and are read with
        // ReflectionHelpers. The original handler is kept so other tabs still reach it.
        Router router = ReflectionHelpers.getField(server, "router");
        Router.Handler ddfao = ReflectionHelpers.<Map<String, Router.Handler>>getField(router, "exact").get("2/ddfao_api");
        Map<String, String> saved = new LinkedHashMap<>();
        router.on("2/ddfao_api", ex -> {
            // tab selects the action. expert_match returns one expert with schedule id s9 and
            // start and end values; unscramble_save records the scheduleid it receives and replies
            // with order R1.
            switch (ex.param("tab", "")) {
                case "expert_match":
                    return Reply.ok(Collections.singletonList(Reply.obj("id", "s9", "user_name", "王专家", "start", 1800000000L, "end", 1800001800L)));
                case "unscramble_save":
                    saved.put("scheduleid", ex.param("scheduleid"));
                    return Reply.ok(Reply.obj("order_id", "R1"));
                default:
                    return ddfao.handle(ex);
            }
        });
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AppointReadActivity.class)
                .putExtra(AppointOrderActivity.APPOINT_ORDER_ID, 501);
        AppointReadActivity activity = Robolectric.buildActivity(AppointReadActivity.class, intent).setup().get();
        final TextView fee = (TextView) activity.findViewById(R.id.ac_read_total_fee);
        // The total fee label starts with 总费用 once the order has loaded.
        assertTrue(StartServer.waitFor(() -> fee.getText().toString().startsWith("总费用")));

        ((SwitchButton) activity.findViewById(R.id.ac_read_switch)).setChecked(true);
        // After the switch is turned on, the test waits until DialogUtil reports no dialog showing
        // before it confirms. The captured scheduleid must then be the matched s9.
        assertTrue(StartServer.waitFor(() -> !DialogUtil.getInstance().isShow()));
        activity.findViewById(R.id.ac_appoint_read_confirm).performClick();
        assertTrue(StartServer.waitFor(activity::isFinishing));
        assertEquals("s9", saved.get("scheduleid"));
    }
}
