/*
 * Drives the scan-to-pay screen against a stub server. A logged-in member opens the screen with a
 * scanned code and sees the amount. The member pays, and the test then reads the payment row the
 * server stored.
 */
package com.mitano.lancareweb.natives.pay;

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

import java.util.Map;

import stubserver.StubServer;

/**
 * 扫码付款：二维码 x_商户_商品 定金额，签名后提交，服务器记下付款，页面关闭。
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerPayActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        // Logs in as member 1001 before any screen is built, so the stored payment can be matched
        // against that uid.
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "member");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void payIsSignedAndRecorded() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ScannerPayActivity.class).putExtra("url", "x_1_2");
        final ScannerPayActivity activity = Robolectric.buildActivity(ScannerPayActivity.class, intent).setup().get();
        // The amount is read from the screen before paying and must equal the amount the server
        // records afterwards.
        assertEquals("18", ((TextView) activity.findViewById(R.id.txtMoney)).getText().toString());
        // pay has the shape of a click handler that takes a View, so any view from the layout can
        // be passed in.
        activity.pay(activity.findViewById(R.id.txtMoney));
        // The screen finishes once the submission is answered, so finishing shows the server has
        // the payment; the condition is handed to waitFor instead of being checked once.
        assertTrue(StartServer.waitFor(() -> activity.isFinishing()));
        // Only the first payments row is read, which relies on the table starting fresh because
        // setUp starts a new server for each test.
        Map<String, Object> paid = server.state().table("payments").get(0);
        assertEquals("1001", paid.get("uid"));
        assertEquals("18", paid.get("amount"));
    }
}
