/*
 * Walks the logged-in member, uid 1 at 普通会员, from the club page to the level list and into the
 * cash upgrade page for the first level, then presses upgrade. The upgrade must finish that page
 * with RESULT_OK and start a DisplayActivity whose url ends with the new order's id. The server
 * must keep the order unpaid and the member's level unchanged. Each page is built from the Intent
 * the previous one started, through follow.
 */
package com.mitano.lancareweb.natives.membersystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/** 会员俱乐部 → 现金升级 → 选等级 → 升级：打开支付页，订单待支付，等级不变。 */
@RunWith(RobolectricTestRunner.class)
public class MemberCashUpgradeTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("member");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void cashUpgradeEndsUnpaid() throws Exception {
        MemberClubActivity club = Robolectric.buildActivity(MemberClubActivity.class).setup().get();
        TextView level = club.findViewById(R.id.member_club_level_label);
        // The club page loads the member's level asynchronously; the label showing 普通会员 means the
        // data has arrived.
        assertTrue(StartServer.waitFor(() -> "普通会员".contentEquals(level.getText())));

        club.findViewById(R.id.member_level_up_btn).performClick();
        HealthValueExChangeActivity exchange = follow(club, HealthValueExChangeActivity.class);
        ListView levels = exchange.findViewById(R.id.upgrade_list);
        // The rows load asynchronously. The test waits until the first row exists and holds its
        // exchange_detial button before tapping it.
        assertTrue(StartServer.waitFor(() -> levels.getChildCount() > 0 && levels.getChildAt(0).findViewById(R.id.exchange_detial) != null));
        levels.getChildAt(0).findViewById(R.id.exchange_detial).performClick();

        MemberUpRightsCashActivity cash = follow(exchange, MemberUpRightsCashActivity.class);
        TextView tip = cash.findViewById(R.id.member_rights_level_tip);
        // The tip names 白银会员 once the level details arrive, so the first row opened the silver
        // upgrade.
        assertTrue(StartServer.waitFor(() -> tip.getText().toString().contains("白银会员")));
        cash.findViewById(R.id.member_up_btn).performClick();
        assertTrue(StartServer.waitFor(cash::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(cash).getResultCode());

        Intent pay = shadowOf(cash).getNextStartedActivity();
        assertEquals(DisplayActivity.class.getName(), pay.getComponent().getClassName());
        // Only one order is expected in member_orders, so row 0 is the order just created.
        Map<String, Object> order = server.state().table("member_orders").get(0);
        assertTrue(pay.getStringExtra("url").endsWith("oid:" + order.get("id")));
        assertEquals("unpaid", order.get("status"));
        assertEquals("普通会员", server.state().find("member_users", "uid", "1").get("nowlevel"));
    }

    /**
     * Takes and removes the next started Intent, fails unless it targets the given class, and
     * builds that activity through full setup with the Intent.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
