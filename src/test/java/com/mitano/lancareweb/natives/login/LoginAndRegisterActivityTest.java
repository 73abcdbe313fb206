/*
 * Exercises the phone login screen end to end against a stub server. It picks a country code from
 * a list the server supplies, requests an SMS code, and enters it on the code screen, which leads
 * to the home page with the user stored in preferences. A second test checks that the Alipay
 * button only produces a failure toast. A third leaves the screen while a captcha-checked SMS
 * request is still waiting for its reply. Results between screens are handed over by hand through
 * Robolectric shadows, since no activity is really launched.
 */
package com.mitano.lancareweb.natives.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/**
 * 登录注册页：选区号、取短信验证码、在 AuthCodeActivity 输入验证码登录；支付宝登录未获授权。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAndRegisterActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smsLoginWithChosenCountryCodeReachesHome() throws Exception {
        LoginAndRegisterActivity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();

        // 选区号：归属地列表来自服务器，选中项以 "resultDate" 带回
        login.findViewById(R.id.ac_login_mobile_location).performClick();
        // Taking the picker Intent from the for-result queue keeps its request code, so the result
        // can be delivered later to the same request.
        Intent pick = shadowOf(login).getNextStartedActivityForResult().intent;
        // The body is empty on purpose. Each getNextStartedActivity call removes one entry, so the
        // loop ends once that queue is empty and the later AuthCodeActivity check sees only the
        // new start.
        while (shadowOf(login).getNextStartedActivity() != null) {
            // 区号页也记在已启动页面里，先取走
        }
        MobileLocationActivity location = Robolectric.buildActivity(MobileLocationActivity.class, pick).setup().get();
        RecyclerView list = location.ac_mobile_location_list;
        // The picker fills its list from the server asynchronously and must hold four locations
        // before it is laid out.
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getItemCount() == 4));
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // The item at position 1 is chosen. Tapping it must finish the picker and carry code +852
        // and, as checked below, id 2.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertTrue(location.isFinishing());
        // The picker's result Intent is delivered by hand to the login screen under the original
        // request.
        shadowOf(login).receiveResult(pick, Activity.RESULT_OK, shadowOf(location).getResultIntent());
        assertEquals("+852", ((TextView) login.findViewById(R.id.ac_login_mobile_location)).getText().toString());

        ((EditText) login.findViewById(R.id.ac_login_phone_num)).setText("13800000001");
        login.findViewById(R.id.ac_login_next).performClick();
        assertTrue(StartServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(AuthCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("13800000001", next.getStringExtra("phone_num"));
        assertEquals("+852", next.getStringExtra("location_num"));
        // getIntExtra falls back to 0, so a missing id would fail here instead of passing
        // silently.
        assertEquals(2, next.getIntExtra("location_num_id", 0));

        AuthCodeActivity authCode = Robolectric.buildActivity(AuthCodeActivity.class, next).setup().get();
        String sms = (String) server.state().vars.get("sms:13800000001");
        ((EditText) authCode.findViewById(R.id.ac_edit_auth_code)).setText(sms);
        // No button is pressed after typing the code: entering it must be enough to log in and
        // open the home page.
        assertTrue(StartServer.waitFor(() -> shadowOf(authCode).peekNextStartedActivity() != null));
        assertEquals(HomeDoctorActivity.class.getName(),
                shadowOf(authCode).getNextStartedActivity().getComponent().getClassName());
        assertTrue(Constant.IsLogin(authCode));
        assertEquals("1", Constant.getUserId(authCode));
        assertEquals("13800000001", Constant.getValue(authCode, "mobile"));
        // 登录成功后登录页随之关闭
        assertTrue(login.isFinishing());
    }

    @Test
    public void alipaySignInNotAuthorisedStaysOnLogin() throws Exception {
        LoginAndRegisterActivity login = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup().get();

        login.findViewById(R.id.ac_login_alipay).performClick();

        // The toast text 登录失败 is the only sign of the failed Alipay attempt; nothing may be
        // started and no login saved.
        assertTrue(StartServer.waitFor(() -> "登录失败".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(!Constant.IsLogin(login));
    }

    @Test
    public void leavingBeforeTheCaptchaCheckedCodeIsSentDoesNotCrash() throws Exception {
        // Setting smscount:13800000001 to 3 on the server is what makes the next-step tap bring up
        // the captcha dialog awaited below.
        server.state().vars.put("smscount:13800000001", 3);
        ActivityController<LoginAndRegisterActivity> controller = Robolectric.buildActivity(LoginAndRegisterActivity.class).setup();
        LoginAndRegisterActivity login = controller.get();
        ((EditText) login.findViewById(R.id.ac_login_phone_num)).setText("13800000001");
        login.findViewById(R.id.ac_login_next).performClick();
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.auth_code_img) != null));
        Dialog captcha = ShadowDialog.getLatestDialog();
        String sid = server.state().vars.keySet().stream().filter(k -> k.startsWith("captcha:")).findFirst().get();
        ((EditText) captcha.findViewById(R.id.content)).setText((String) server.state().vars.get(sid));
        captcha.findViewById(R.id.yes).performClick();

        // 回复到达之前用户已离开登录页
        controller.pause().stop().destroy();
        // The toast comes from the reply handler running after destroy. Reaching it shows that
        // handling the reply on a destroyed screen did not throw.
        assertTrue(StartServer.waitFor(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast())));
    }
}
