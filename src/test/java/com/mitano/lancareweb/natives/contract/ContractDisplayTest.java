/*
 * Seeds an unsigned contract, with id "8" and status "1", and opens the agreement display screen
 * for it. Submitting without signatures must ask first for the doctor's signature and then for the
 * user's. Once both are given, the screen must finish with result 100, and the server row must
 * have status "3" and both signature fields set. The sign helper draws one stroke on
 * SignBoardActivity and hands that screen's result back to the caller.
 */
package com.mitano.lancareweb.natives.contract;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.SignBoardActivity;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 补签协议（套餐列表的“补签”）：没有签名时不能提交，医生与用户签名后提交，签约完成。 */
@RunWith(RobolectricTestRunner.class)
public class ContractDisplayTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("doctor");
        Map<String, Object> c = new LinkedHashMap<>();
        c.put("id", "8");
        c.put("docid", "1");
        c.put("userid", "u1");
        c.put("packageid", "p2");
        c.put("fullname", "赵六");
        c.put("mobile", "13900000001");
        c.put("address", "北京市 北京市 东城区");
        c.put("meal_name", "慢病管理包");
        c.put("begintime", "2026-12-16");
        c.put("endtime", "2027-12-15");
        // The status starts at "1", and the test expects "3" after both parties sign.
        c.put("status_id", "1");
        c.put("agreement", "<p>家庭医生签约服务协议</p>");
        server.state().insert("contracts", c);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void unsignedAgreementIsSignedByBoth() throws Exception {
        // The "cid" extra "8" selects the seeded row, and "docid" "1" matches its docid.
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ContractDisplayActivity.class)
                .putExtra("op", 0).putExtra("index", 0).putExtra("docid", "1").putExtra("cid", "8");
        ContractDisplayActivity display = Robolectric.buildActivity(ContractDisplayActivity.class, in).setup().get();
        TextView name = display.findViewById(R.id.txt_yi_name);
        assertTrue(StartServer.waitFor(() -> "赵六".contentEquals(name.getText())));
        assertEquals("慢病管理包", ((TextView) display.findViewById(R.id.txt_meal_name)).getText().toString());

        // sure is called directly. The view argument is the name field only because the method
        // needs a view.
        display.sure(name);
        assertEquals("请医生签名!", ShadowToast.getTextOfLatestToast());
        // The doctor's slot is found by tag "1" inside ll_doctor_sign, and the user's slot by tag
        // "0" inside ll_sign. The doctor check comes first, so the signatures are given in that
        // order.
        sign(display, display.findViewById(R.id.ll_doctor_sign).findViewWithTag("1"));
        display.sure(name);
        assertEquals("请用户签名!", ShadowToast.getTextOfLatestToast());
        sign(display, display.findViewById(R.id.ll_sign).findViewWithTag("0"));
        display.sure(name);
        // Once both signatures are in, sure submits and the screen finishes with result code 100.
        assertTrue(StartServer.waitFor(display::isFinishing));
        assertEquals(100, shadowOf(display).getResultCode());
        Map<String, Object> c = server.state().find("contracts", "id", "8");
        assertEquals("3", c.get("status_id"));
        assertNotNull(c.get("user_sign"));
        assertNotNull(c.get("doctor_sign"));
    }

    /** 点签名处，在打开的签名板上画一笔并保存，把签名板的结果交回 screen。 */
    static void sign(Activity screen, View signHere) {
        signHere.performClick();
        // The signing pad is started for a result. Its intent is kept so the result can be sent
        // back under the same request.
        ShadowActivity.IntentForResult board = shadowOf(screen).getNextStartedActivityForResult();
        SignBoardActivity pad = Robolectric.buildActivity(SignBoardActivity.class, board.intent).setup().get();
        View view = pad.findViewById(R.id.sign_view);
        // One timestamp is used for all three events. Down, move and up draw a stroke from (10,10)
        // through (40,30) to (60,40), which gives the pad something to save.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 40, 30, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 60, 40, 0));
        // Saving must finish the pad, and only after that are its result code and intent read.
        pad.saveSign(view);
        assertTrue(pad.isFinishing());
        // Returns the pad's result to the screen that opened it, so that screen records the
        // signature.
        shadowOf(screen).receiveResult(board.intent, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }
}
