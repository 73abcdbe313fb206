/*
 * Checks a doctor's wallet screens against a stub server logged in as doctor 1. setUp seeds three
 * wallet records and two coupons, and the expected figures follow from them. Screens opened from
 * the wallet are found by view tag and built from the Intent each one queued. Tab content inside
 * the coupon frame is built by hand from the frame's tab Intents and parented to the frame. The
 * pay-code and amount-code flows are driven by calling the activity's click methods directly.
 */
package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 医生的钱包：余额、累计与今日收入由收支算出，有新卡券时亮小圆点；卡券页按状态计数，看过后不再算新；消费码从余额预扣。 */
@RunWith(RobolectricTestRunner.class)
public class MineWalletActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        // Seeds income of 100 three days ago, income of 50 today and a spend of 30 today. This
        // gives a balance of 100 + 50 - 30 = 120, total income 150 and today's income 50.
        record("100", "2", LocalDate.now().minusDays(3) + " 09:00:00");
        record("50", "2", LocalDate.now() + " 10:00:00");
        record("30", "1", LocalDate.now() + " 11:00:00");
        // One usable coupon is marked new and one used coupon is not. The new mark is what the
        // wallet's dot reflects.
        coupon("0", 1);
        coupon("1", 0);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void balancesAndCoupons() throws Exception {
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        TextView amount = wallet.findViewById(R.id.txt_amount);
        assertTrue(StartServer.waitFor(() -> "120.00元".contentEquals(amount.getText())));
        assertEquals("150.00元", ((TextView) wallet.findViewById(R.id.txt_allmoney)).getText().toString());
        assertEquals("50.00", ((TextView) wallet.findViewById(R.id.txt_todayincome)).getText().toString());
        assertTrue(StartServer.waitFor(() -> wallet.findViewById(R.id.img_show_dot_2).getVisibility() == View.VISIBLE));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.ll_doctor_show).getVisibility());

        // Menu entries are found by their view tag, and tag 6 opens the coupon frame.
        wallet.getWindow().getDecorView().findViewWithTag("6").performClick();
        Intent cards = StartServer.started(wallet, ReceiveFrameActivity.class);
        ReceiveFrameActivity frame = Robolectric.buildActivity(ReceiveFrameActivity.class, cards).setup().get();
        // 测试环境不在标签页里启动其内容，按标签页的 Intent 启动“可使用”页，挂在卡券页下
        CardActivity usable = Robolectric.buildActivity(CardActivity.class, frame.oneIntent).setup().get();
        shadowOf(usable).setParent(frame);
        // The usable tab is expected to count 1, the used tab 1 and the expired tab 0.
        assertTrue(StartServer.waitFor(() -> "可使用(1)".contentEquals(frame.txt_one.getText())));
        assertEquals("已使用(1)", frame.txt_two.getText().toString());
        assertEquals("已过期(0)", frame.txt_three.getText().toString());
        // Viewing the usable list clears is_new on the server row, so the coupon no longer counts
        // as new.
        assertEquals(0, server.state().find("coupons", "status", "0").get("is_new"));

        ListView list = usable.findViewById(R.id.card_list);
        ListAdapter rows = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        assertEquals(1, rows.getCount());
        rows.getView(0, null, list).performClick();
        Intent coupon = StartServer.started(frame, CouponDisplay.class);
        // The coupon's server id travels as a String extra.
        assertEquals(server.state().find("coupons", "status", "0").get("id"), coupon.getStringExtra("id"));
        // 主动领取型的券“立即使用”即按面额领积分，券转为已使用
        CouponDisplay display = Robolectric.buildActivity(CouponDisplay.class, coupon).setup().get();
        display.findViewById(R.id.btn_use_immediately).performClick();
        assertTrue(StartServer.waitFor(display::isFinishing));
        // The 20 points come from the seeded balance of 20.
        assertEquals("已领取20积分", ShadowToast.getTextOfLatestToast());
        assertEquals(1, server.state().find("coupons", "id", coupon.getStringExtra("id")).get("status"));
        // The points are added to doctor 1's score, stored as a Long.
        assertEquals(20L, server.state().find("doctors", "id", "1").get("score"));
    }

    @Test
    public void usedCardListsItsUsesLatestFirst() throws Exception {
        // Turns the seeded used coupon into a card in place. Because the server table holds this
        // map, requests see the edit.
        Map<String, Object> card = server.state().find("coupons", "status", "1");
        card.put("is_card", 1);
        card.put("cou_no", "00000002");
        card.put("type", "contract");
        card.put("c_title", "签约优惠卡");
        // Two uses, with timestamps in seconds. The later one must be listed first.
        for (long usedTime : new long[]{1765000000L, 1765100000L}) {
            Map<String, Object> use = new LinkedHashMap<>();
            use.put("coupon_id", card.get("id"));
            use.put("used_time", String.valueOf(usedTime));
            server.state().insert("coupon_uses", use);
        }
        ReceiveFrameActivity frame = Robolectric.buildActivity(ReceiveFrameActivity.class).setup().get();
        // twoIntent is the frame's Intent for the used tab.
        CardActivity used = Robolectric.buildActivity(CardActivity.class, frame.twoIntent).setup().get();
        shadowOf(used).setParent(frame);
        ListView list = used.findViewById(R.id.card_list);
        assertTrue(StartServer.waitFor(() -> list.getAdapter() != null
                && ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount() == 1));
        ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getView(0, null, list).performClick();

        CardDisplayActivity display = Robolectric.buildActivity(CardDisplayActivity.class,
                StartServer.started(frame, CardDisplayActivity.class)).setup().get();
        assertEquals("签约优惠卡", ((TextView) display.findViewById(R.id.txt_title)).getText().toString());
        ListView uses = display.findViewById(R.id.lv_view);
        assertTrue(StartServer.waitFor(() -> uses.getAdapter() != null && uses.getAdapter().getCount() == 4)); // 头、两次用卡、尾
        TextView latest = uses.getAdapter().getView(1, null, uses).findViewById(R.id.txt_end_time);
        // Seconds times 1000 give the Date in milliseconds, formatted as month-day hour:minute.
        assertEquals(new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date(1765100000000L)), latest.getText().toString());
    }

    @Test
    public void payCodeStaysUnpaidAndAmountCodeIsDebited() throws Exception {
        MineWalletActivity wallet = Robolectric.buildActivity(MineWalletActivity.class).setup().get();
        wallet.getWindow().getDecorView().findViewWithTag("2").performClick();
        ActivityController<ConsumptionActivity> payScreen = Robolectric.buildActivity(ConsumptionActivity.class,
                StartServer.started(wallet, ConsumptionActivity.class)).setup();
        ConsumptionActivity pay = payScreen.get();
        // A pay-code row for uid 1 appears once the screen has requested a code.
        assertTrue(StartServer.waitFor(() -> server.state().find("pay_codes", "uid", "1") != null));
        // 替身不收款：码保持待支付，直到测试自己把它置为已付
        server.state().find("pay_codes", "uid", "1").put("paid", 1);
        // freshCode(null) checks the code again, and now that it is marked paid it reports
        // success. showedToast matches any toast shown so far, not only the latest one.
        pay.freshCode(null);
        assertTrue(StartServer.waitFor(() -> ShadowToast.showedToast("支付成功!")));

        EditText amount = pay.findViewById(R.id.edit_amount);
        amount.setText("0");
        pay.code(null);
        // Zero is refused before any request, so the toast is read at once.
        assertEquals("金额应大于0!", ShadowToast.getTextOfLatestToast());
        amount.setText("500");
        pay.code(null);
        // 500 exceeds the balance of 120, so the request is refused.
        assertTrue(StartServer.waitFor(() -> ShadowToast.showedToast("余额不足")));
        amount.setText("50");
        pay.code(null);
        // 50 fits the balance. The QR screen receives the amount as an int and the same code the
        // server stored.
        Intent qcode = StartServer.started(pay, CreateQcodeActivity.class);
        assertEquals(50, qcode.getIntExtra("amount", 0));
        // The amount is held back as an unused wallet record of 50.00.
        Map<String, Object> code = server.state().find("wallet_records", "statusdescription", "尚未使用");
        assertEquals("50.00", code.get("amount"));
        assertEquals(code.get("code"), qcode.getStringExtra("code"));
        // The screen is ended inside the test while the stub server is still running.
        payScreen.pause().stop().destroy();
    }

    @Test
    public void amountBelowOneIsRefused() throws Exception {
        ActivityController<ConsumptionActivity> payScreen = Robolectric.buildActivity(ConsumptionActivity.class).setup();
        ((EditText) payScreen.get().findViewById(R.id.edit_amount)).setText("0.5");
        payScreen.get().code(null);
        assertEquals("金额应大于0!", ShadowToast.getTextOfLatestToast());
        payScreen.pause().stop().destroy();
    }

    /**
     * Status 2 is labelled as income and any other status as a spend. Each date is a full
     * timestamp string.
     */
    private void record(String amount, String status, String date) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("uid", "1");
        r.put("amount", amount);
        r.put("status", status);
        r.put("statusdescription", "2".equals(status) ? "收款" : "消费");
        r.put("insertdate", date);
        server.state().insert("wallet_records", r);
    }

    /**
     * The balance of 20 is what the use-immediately flow turns into 20 points.
     */
    private void coupon(String status, int isNew) {
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("uid", "1");
        c.put("status", status);
        c.put("is_new", isNew);
        c.put("is_card", 0);
        c.put("title", "体检优惠券");
        c.put("balance", "20");
        c.put("endtime", "0");
        c.put("is_active", "1");
        server.state().insert("coupons", c);
    }
}
