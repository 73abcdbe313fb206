/*
 * Opens a DisplayActivity on an orders page, makes the ActivityManager shadow report it as the top
 * task, and registers the test on the default EventBus. payResult then feeds a PayResp with a
 * chosen errCode straight into WXPayEntryActivity.onResp. It checks that the entry activity
 * finishes and that the same response object reaches the subscriber. It returns the last URL
 * loaded by the page's WebView. tearDown unregisters the test so the subscriber does not carry
 * into the next test.
 */
package com.mitano.lancaredoctor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.Looper;

import com.mitano.lancareweb.DisplayActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * 微信支付结果页（WXPayEntryActivity）：结果告知打开着的网页，并经 EventBus 发给订阅者（前台的 DisplayActivity）。
 */
@RunWith(RobolectricTestRunner.class)
public class WXPayEntryActivityTest {
    private DisplayActivity page;
    private final List<BaseResp> received = new ArrayList<>();

    /**
     * EventBus delivers each posted BaseResp here, and received keeps them in arrival order.
     */
    @Subscribe
    public void onPayResult(BaseResp resp) {
        received.add(resp);
    }

    @Before
    public void setUp() {
        page = Robolectric.buildActivity(DisplayActivity.class,
                new android.content.Intent().putExtra("url", "https://m.shop.example/settings/orders")).setup().get();
        // The running-task list is faked so that code asking for the top activity sees
        // DisplayActivity in front.
        ActivityManager.RunningTaskInfo top = new ActivityManager.RunningTaskInfo();
        top.topActivity = new ComponentName(page, DisplayActivity.class);
        ActivityManager am = (ActivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(top));
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    private String payResult(int errCode) {
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        // The response is passed to onResp directly, without any round trip to an outside app.
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        // assertSame requires the very object passed to onResp to be posted, not a copy.
        assertSame(resp, received.get(received.size() - 1));
        // Idling runs the main-thread work posted in response, such as the page's javascript load,
        // before the last URL is read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page.webview).getLastLoadedUrl();
    }

    @Test
    public void paidAndFailedResultsReachThePage() {
        // errCode 0 is expected to load payState('success') and show the success toast.
        assertEquals("javascript:payState('success')", payResult(0));
        assertEquals("支付成功。", ShadowToast.getTextOfLatestToast());
        // 失败（非取消）时结果页不直接告知网页，由 EventBus 订阅者 DisplayActivity 告知
        assertEquals("javascript:payState('cancel')", payResult(-1));
        // Each payResult call posts exactly one event, so the two calls leave two received
        // responses.
        assertEquals(2, received.size());
    }
}
