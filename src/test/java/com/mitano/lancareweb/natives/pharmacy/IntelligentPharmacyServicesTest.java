/*
 * Three separate checks on the pharmacy screen against the stub server. The first searches by
 * keyword through PharmacySearchActivity, whose results land in the pharmacy activity's content
 * frame, then adds the first listed item to the cart and reads the badge and the toast. The second
 * presses and releases the speech button without the video step and expects a network-error toast.
 * The third taps the phone button, confirms the dialog and reads the dial intent.
 */
package com.mitano.lancareweb.natives.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.VideoView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * 智能药房：文字搜索后加入购物车（角标计数）；语音理解服务不可用时提示网络错误；电话家医拨号。
 */
@RunWith(RobolectricTestRunner.class)
public class IntelligentPharmacyServicesTest {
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
    public void keywordSearchThenAddToCart() throws Exception {
        final IntelligentPharmacyActivity activity = Robolectric.buildActivity(IntelligentPharmacyActivity.class).setup().get();
        // 欢迎视频放完，主面板出现
        shadowOf((VideoView) activity.findViewById(R.id.welcome_video)).getOnCompletionListener().onCompletion(null);
        activity.findViewById(R.id.pharmacy_search).performClick();
        Intent toSearch = shadowOf(activity).getNextStartedActivity();
        // The search screen is started by explicit component, which this class-name check relies
        // on.
        assertEquals(PharmacySearchActivity.class.getName(), toSearch.getComponent().getClassName());

        final PharmacySearchActivity search = Robolectric.buildActivity(PharmacySearchActivity.class, toSearch).setup().get();
        EditText input = search.findViewById(R.id.pharmacy_input);
        input.setText("阿莫西林");
        // IME_ACTION_SEARCH triggers the search as if the keyboard's search key were pressed.
        input.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        final View results = activity.findViewById(R.id.content_framelayout);
        // After submitting, the search screen closes itself and the matching medicine appears on
        // the pharmacy screen; both conditions are checked together.
        assertTrue(StartServer.waitFor(() -> search.isFinishing()
                && StartServer.containsText(results, "阿莫西林胶囊")));

        // findViewById returns the first shop_cart in the results tree, so the first listed item
        // is the one added.
        results.findViewById(R.id.shop_cart).performClick();
        final TextView badge = activity.findViewById(R.id.shop_num);
        // The badge shows the cart count, 1 after a single add, and must also be visible.
        assertTrue(StartServer.waitFor(() -> "1".equals(badge.getText().toString())
                && badge.getVisibility() == View.VISIBLE));
        assertEquals("已加入购物车", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void voiceWithoutUnderstandingServiceShowsNetworkError() throws Exception {
        IntelligentPharmacyActivity activity = Robolectric.buildActivity(IntelligentPharmacyActivity.class).setup().get();
        View speech = activity.findViewById(R.id.speech);
        long t = SystemClock.uptimeMillis();
        // A down event and an up event 500 ms later at the same point make a short press; with no
        // understanding service reachable, this ends in the network error toast.
        speech.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        speech.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, 10, 10, 0));
        assertTrue(StartServer.waitFor(() -> "网络错误".equals(ShadowToast.getTextOfLatestToast())));
    }

    @Test
    public void callFamilyDoctorDials() {
        IntelligentPharmacyActivity activity = Robolectric.buildActivity(IntelligentPharmacyActivity.class).setup().get();
        activity.findViewById(R.id.tel).performClick();
        // 防连点的监听在主线程消息处理后才接受下一次点击
        shadowOf(Looper.getMainLooper()).idle();
        // The latest dialog is the confirmation opened by the tel click.
        ShadowDialog.getLatestDialog().findViewById(R.id.call_confirm).performClick();
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the phone string resource as a tel: URI; ACTION_DIAL only opens
        // the dialer, and no call is placed.
        assertEquals("tel:" + activity.getString(R.string.phone), dial.getDataString());
    }
}
