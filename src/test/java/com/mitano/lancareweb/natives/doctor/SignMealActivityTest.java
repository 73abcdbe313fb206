/*
 * Seeds the stub server with one contract for member "101" and one unpaid order for that contract,
 * then walks the signed-meal screens. The list row must show the meal name and the unpaid label
 * and must open both the contract page and the order page. The order page shows the amounts and
 * the logged-in doctor's name, and offers a cancel dialog. Confirming the dialog with an empty
 * name leaves the contract as it was. Confirming it with a name ends the contract, cancels the
 * order, and finishes both activities.
 */
package com.mitano.lancareweb.natives.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.contract.ContractDisplayActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** 会员的已签约套餐：列表进订单详情（待支付，实付 0），填操作者姓名后解除签约。 */
@RunWith(RobolectricTestRunner.class)
public class SignMealActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        // Contract "7" links doctor "1" (the account logged in above) with member "101", the id
        // the list screen is opened with.
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", "7");
        c.put("docid", "1");
        c.put("userid", "101");
        c.put("packageid", "p2");
        c.put("fullname", "王会员");
        c.put("mobile", "13900000101");
        c.put("meal_name", "慢病管理包");
        c.put("begintime", "2026-01-01");
        c.put("endtime", "2099-12-31");
        c.put("status_id", "1");
        server.state().insert("contracts", c);
        // The order points at contract "7" through contract_id; its amount "120" is expected to
        // show as "120.00" and its status "unpaid" as "待支付".
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("contract_id", "7");
        o.put("userid", "101");
        o.put("amount", "120");
        o.put("status", "unpaid");
        server.state().insert("sign_orders", o);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void orderIsShownAndContractEnded() throws Exception {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), SignMealActivity.class).putExtra("userid", "101");
        SignMealActivity meals = Robolectric.buildActivity(SignMealActivity.class, in).setup().get();
        ListView list = ((PullToRefreshListView) meals.findViewById(R.id.meal_list)).getRefreshableView();
        // The row adapter is null until the list is set up, so both conditions are checked before
        // the wait accepts a single loaded row.
        assertTrue(StartServer.waitFor(() -> rows(list) != null && rows(list).getCount() == 1));
        // getView builds the row without any layout, so its text and click targets can be used
        // directly.
        android.view.View row = rows(list).getView(0, null, list);
        assertTrue(StartServer.containsText(row, "慢病管理包"));
        assertTrue(StartServer.containsText(row, "(待支付)"));
        // 待补签的签约显示补签入口，进合同页
        row.findViewById(R.id.ll_buqian).performClick();
        assertNotNull(StartServer.started(meals, ContractDisplayActivity.class));

        row.performClick();
        // The row click passes the contract id to the order page as "cid".
        Intent next = StartServer.started(meals, OrderPayDisplayActivity.class);
        assertEquals("7", next.getStringExtra("cid"));
        OrderPayDisplayActivity order = Robolectric.buildActivity(OrderPayDisplayActivity.class, next).setup().get();
        TextView state = order.findViewById(R.id.txt_order_state);
        assertTrue(StartServer.waitFor(() -> "待支付".contentEquals(state.getText())));
        assertEquals("120.00", ((TextView) order.findViewById(R.id.txt_order_money)).getText().toString());
        // The order total is 120.00 but the paid amount is 0.00; the dialog below must show the
        // same zero as the refund.
        assertEquals("0.00", ((TextView) order.findViewById(R.id.txt_pay_money)).getText().toString());
        assertEquals("张医生", ((TextView) order.findViewById(R.id.txt_doctor_name)).getText().toString());

        order.findViewById(R.id.btn_cancel_contract).performClick();
        // The dialog appears only after an asynchronous step, so the test polls for it and for its
        // refund text.
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && StartServer.containsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "应退金额0.00元")));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // OK with the name field still empty must not end the contract, so "ended" stays unset.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertEquals(null, server.state().find("contracts", "id", "7").get("ended"));

        ((EditText) dialog.findViewById(R.id.edit_name)).setText("李护士");
        // With an operator name filled in, OK ends the contract; this closes the order page and
        // the meal list behind it.
        dialog.findViewById(R.id.btn_ok).performClick();
        assertTrue(StartServer.waitFor(order::isFinishing));
        assertTrue(meals.isFinishing());
        // The store then holds "ended" as the integer 1 and the order status as "cancelled".
        assertEquals(1, server.state().find("contracts", "id", "7").get("ended"));
        assertEquals("cancelled", server.state().find("sign_orders", "contract_id", "7").get("status"));
    }

    /**
     * Strips a HeaderViewListAdapter wrapper, if there is one, so counts and positions refer to
     * data rows only. It returns null while the list has no adapter yet.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
