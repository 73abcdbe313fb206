/*
 * These tests cover the blue-card pay flow for user 1. setUp seeds a 100.00 top-up with status 2
 * and an unused 40.00 code with status 1. PayCodeActivity shows the balance less the unused code.
 * From there the test opens PayListActivity and then that code's PayDisplayActivity, and cancels
 * the code. It then checks the record list, the server table and the balance, which is still shown
 * on the first PayCodeActivity.
 */
package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 蓝卡支付：余额扣除尚未使用的消费码；在支付记录中撤销该码，记录消失、余额退回。 */
@RunWith(RobolectricTestRunner.class)
public class PayCodeActivityTest {
    /**
     * A new server is started for every test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        // Login comes first so that the records seeded below belong to the user the screens load.
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        record("100.00", "2", "充值", "2026-12-01 09:00:00");
        record("40.00", "1", "尚未使用", "2026-12-02 09:00:00");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unusedCodeIsCancelled() throws Exception {
        PayCodeActivity payCode = Robolectric.buildActivity(PayCodeActivity.class).setup().get();
        TextView balance = payCode.findViewById(R.id.txt_score);
        // ￥60.00 is 100.00 minus the unused 40.00 code, which shows that the unused code is held
        // back from the balance.
        assertTrue(StartServer.waitFor(() -> "￥60.00".contentEquals(balance.getText())));

        // The view tagged "2" is expected to open the payment records screen.
        payCode.getWindow().getDecorView().findViewWithTag("2").performClick();
        PayListActivity records = Robolectric.buildActivity(PayListActivity.class,
                StartServer.started(payCode, PayListActivity.class)).setup().get();
        ListView list = ((PullToRefreshListView) records.findViewById(R.id.pay_list)).getRefreshableView();
        // Both records come back, and the unused code is listed first.
        assertTrue(StartServer.waitFor(() -> records.list != null && records.list.size() == 2));
        assertEquals("尚未使用", records.list.get(0).getStatusdescription());
        // 列表的第 0 行是下拉刷新的头
        list.performItemClick(null, 1, 1);
        // Position 1 is the first data row, which is the unused code.
        Intent open = StartServer.started(records, PayDisplayActivity.class);
        PayDisplayActivity display = Robolectric.buildActivity(PayDisplayActivity.class, open).setup().get();
        // Cancelling is expected to finish the display screen, so the test waits on isFinishing.
        display.cancelCode(null);
        assertTrue(StartServer.waitFor(display::isFinishing));
        // The list in the records screen that is already open shrinks to one item without being
        // rebuilt.
        assertEquals(1, records.list.size());
        assertNull(server.state().find("wallet_records", "statusdescription", "尚未使用"));
        // The balance goes back to ￥100.00 on the original PayCodeActivity, so that screen must
        // still update after the cancel.
        assertTrue(StartServer.waitFor(() -> "￥100.00".contentEquals(balance.getText())));
    }

    /**
     * Each record belongs to uid "1", the logged-in user, and type is set to the same value as
     * status.
     */
    private void record(String amount, String status, String description, String date) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("uid", "1");
        r.put("amount", amount);
        r.put("status", status);
        r.put("type", status);
        r.put("statusdescription", description);
        r.put("insertdate", date);
        server.state().insert("wallet_records", r);
    }
}
