/*
 * Tests the outpatient payment and recharge screens against a stub server with member 1001 logged
 * in and order OP1001. One test pays with the third-party option and expects the
 * unfinished-payment toast, with the order still at status 0. Another lowers the order amount so
 * points cover it, and expects status 1 with the payment controls hidden. Two recharge tests check
 * that an unfinished payment keeps the screen open and that a lone decimal point is refused.
 */
package com.mitano.lancareweb.natives.outpatientpay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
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
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * 门诊缴费：详情页用支付宝付款，预支付后支付宝替身答未付，订单仍为未缴费；积分抵清后详情不再给积分与支付操作；
 * 账户充值同样以未付结束，留在充值页。
 */
@RunWith(RobolectricTestRunner.class)
public class OutpatientPayTest {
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
    public void alipayEndsUnpaid() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutpatientPayDetailActivity.class)
                .putExtra("outpatientOrderId", "OP1001");
        final OutpatientPayDetailActivity activity = Robolectric.buildActivity(OutpatientPayDetailActivity.class, intent).setup().get();
        final TextView price = (TextView) activity.findViewById(R.id.ac_outpatient_recharge_price);
        // The price label is filled from the server order, so the wait confirms the detail has
        // loaded before paying.
        assertTrue(StartServer.waitFor(() -> "￥56.5".equals(price.getText().toString())));

        activity.findViewById(R.id.choose_pay_type_alipay).performClick();
        activity.findViewById(R.id.ac_outpatient_pay).performClick();
        assertTrue(StartServer.waitFor(() -> "支付未完成。".equals(ShadowToast.getTextOfLatestToast())));
        // The status is stored as a long. 0L is needed because assertEquals on objects compares
        // boxed values, and Integer 0 would not equal Long 0.
        assertEquals(0L, server.state().find("op_orders", "orderno", "OP1001").get("status"));
    }

    @Test
    public void paidWithPointsNoLongerOffersPayment() throws Exception {
        // Setting amountStr to 20 before the screen loads is what lets the points settle the whole
        // order in this test.
        server.state().find("op_orders", "orderno", "OP1001").put("amountStr", "20");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OutpatientPayDetailActivity.class)
                .putExtra("outpatientOrderId", "OP1001");
        final OutpatientPayDetailActivity activity = Robolectric.buildActivity(OutpatientPayDetailActivity.class, intent).setup().get();
        final TextView use = (TextView) activity.findViewById(R.id.ac_outpatient_integral_use);
        assertTrue(StartServer.waitFor(() -> "使用".equals(use.getText().toString())));
        // Toggling use switches the label to cancel-use. Paying then settles the order, sets
        // status 1, hides the pay, points and pay-type views, and shows refund.
        use.performClick();
        assertTrue(StartServer.waitFor(() -> "取消使用".equals(use.getText().toString())));
        activity.findViewById(R.id.ac_outpatient_pay).performClick();
        assertTrue(StartServer.waitFor(() -> !activity.findViewById(R.id.ac_outpatient_pay).isShown()));
        assertEquals(1L, server.state().find("op_orders", "orderno", "OP1001").get("status"));
        assertTrue(activity.findViewById(R.id.ac_outpatient_refund).isShown());
        assertFalse(use.isShown());
        assertFalse(activity.findViewById(R.id.choose_pay_type_alipay).isShown());
    }

    @Test
    public void rechargeEndsUnpaidAndStaysForAnotherTry() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountRechargeActivity.class)
                .putExtra("rechargeOrderId", "OP1001");
        final AccountRechargeActivity activity = Robolectric.buildActivity(AccountRechargeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.account_recharge_amount)).setText("100");
        // 100 is a valid amount, so the request goes on to payment and ends unfinished.
        activity.findViewById(R.id.account_recharge_pay).performClick();
        assertTrue(StartServer.waitFor(() -> "支付未完成。".equals(ShadowToast.getTextOfLatestToast())));
        // 只有付款成功（发出类名）才关闭充值页
        assertFalse(activity.isFinishing());
    }

    @Test
    public void rechargeOfOnlyADecimalPointAsksForAnAmount() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AccountRechargeActivity.class)
                .putExtra("rechargeOrderId", "OP1001");
        final AccountRechargeActivity activity = Robolectric.buildActivity(AccountRechargeActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.account_recharge_amount)).setText(".");
        // A lone point is rejected as no amount. The prompt toast is checked without waiting, so
        // it must appear synchronously on the click.
        activity.findViewById(R.id.account_recharge_pay).performClick();
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());
    }
}
