/*
 * Drives the account-and-password login screen against a stub server started for each test. It
 * reads the server's state map to learn failure counters, captcha answers and SMS codes. One test
 * makes three wrong attempts, then enters the right password, answers the captcha dialog that
 * appears and expects the home page with user id 1. The other logs in an account without a mobile
 * number, enters a number already owned by doctor01, and merges the two accounts on the bind page.
 * Each screen is built from the Intent the previous one started, so the steps must run in order.
 */
package com.mitano.lancareweb.natives.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.widget.listitem.KeyEditItem;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * 账号密码登录的分支：多次密码错误后须过图形验证码；没有手机号的账号先完善资料，手机号已属他人时进入绑定账号。
 */
@RunWith(RobolectricTestRunner.class)
public class AccountLoginActivityTest {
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
    public void captchaAfterRepeatedWrongPasswordsThenLogsIn() throws Exception {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        // Each wrong password must raise the server's pwdfail:doctor01 counter to i + 1 (1, 2,
        // then 3) before the next attempt is made, so the attempts never overlap.
        for (int i = 0; i < 3; i++) {
            submit(login, "doctor01", "wrong" + i);
            // The lambda cannot read the loop variable i because it changes, so its value is
            // copied into an effectively final local.
            int tries = i + 1;
            assertTrue(StartServer.waitFor(() -> Integer.valueOf(tries).equals(server.state().vars.get("pwdfail:doctor01"))));
        }

        // With the counter at 3, the correct password alone does not log in. The screen must show
        // the captcha dialog, recognised by its auth_code_img view.
        submit(login, "doctor01", "123456");
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.auth_code_img) != null));
        Dialog captcha = ShadowDialog.getLatestDialog();
        // The server keeps the expected captcha text under a key starting with captcha:, and the
        // test types that value back. The first match is used, so only one captcha is expected to
        // exist.
        String sid = server.state().vars.keySet().stream().filter(k -> k.startsWith("captcha:")).findFirst().get();
        ((EditText) captcha.findViewById(R.id.content)).setText((String) server.state().vars.get(sid));
        captcha.findViewById(R.id.yes).performClick();

        // peek waits without removing the Intent; getNextStartedActivity then takes it so its
        // target can be checked.
        assertTrue(StartServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        assertEquals(HomeDoctorActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Constant.getUserId(login));
    }

    @Test
    public void accountWithoutMobileCompletesProfileThenBindsAccounts() throws Exception {
        AccountLoginActivity login = Robolectric.buildActivity(AccountLoginActivity.class).setup().get();
        submit(login, "doctor02", "654321");
        assertTrue(StartServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        Intent improve = shadowOf(login).getNextStartedActivity();
        assertEquals(ImproveInfoActivity.class.getName(), improve.getComponent().getClassName());
        // The login screen opens ImproveInfoActivity in account-completion mode, passed as
        // open_type, and user id 2 is already stored before any mobile is set.
        assertEquals(ImproveInfoActivity.TYPE_IMPROVE_ACCOUNT, improve.getIntExtra("open_type", 0));
        assertEquals("2", Constant.getUserId(login));

        // 完善手机号：该号码已是 doctor01 的账号，服务器回 code 4，进入绑定账号页
        ImproveInfoActivity info = Robolectric.buildActivity(ImproveInfoActivity.class, improve).setup().get();
        assertEquals("doctor02", ((KeyEditItem) info.findViewById(R.id.ac_improve_account)).getValue());
        ((EditText) info.findViewById(R.id.ac_improve_phone_num)).setText("13800000001");
        info.findViewById(R.id.ac_improve_get_auth_code_btn).performClick();
        // The SMS code only appears in server state under sms:<mobile> once the send request has
        // been handled.
        assertTrue(StartServer.waitFor(() -> server.state().vars.get("sms:13800000001") != null));
        ((EditText) info.findViewById(R.id.ac_improve_edit_auth_code)).setText((String) server.state().vars.get("sms:13800000001"));
        info.findViewById(R.id.ac_improve_info_commit).performClick();

        assertTrue(StartServer.waitFor(() -> shadowOf(info).peekNextStartedActivity() != null));
        Intent bind = shadowOf(info).getNextStartedActivity();
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertNotNull(bind.getStringExtra("bindAccountListData"));
        assertTrue(bind.getStringExtra("bindAccountListData").contains("doctor01"));

        // 合并账号：留下当前账号（列表第一项），并入 doctor01
        BindAccountActivity bindAccount = Robolectric.buildActivity(BindAccountActivity.class, bind).setup().get();
        android.support.v7.widget.RecyclerView list = bindAccount.findViewById(R.id.ac_bind_account_list);
        // Measuring and laying out the RecyclerView is needed before it creates view holders. The
        // 4000 px height makes sure position 2 is bound, or findViewHolderForAdapterPosition would
        // return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 4000);
        // Pressing the commit button of the item at position 2 starts the merge.
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ac_improve_info_commit).performClick();
        assertTrue(StartServer.waitFor(() -> shadowOf(bindAccount).peekNextStartedActivity() != null));
        assertEquals(HomeDoctorActivity.class.getName(),
                shadowOf(bindAccount).getNextStartedActivity().getComponent().getClassName());
        // After the merge, row id 2 (doctor02) holds the new mobile and the row with id 1 is gone
        // from the server.
        assertEquals("13800000001", server.state().find("doctors", "id", "2").get("mobile"));
        assertEquals(null, server.state().find("doctors", "id", "1"));
    }

    /**
     * Fills both fields and taps login. The reply arrives asynchronously, so callers must wait on
     * server state or on started activities afterwards.
     */
    private static void submit(AccountLoginActivity login, String account, String password) {
        ((EditText) login.findViewById(R.id.ac_account_account)).setText(account);
        ((EditText) login.findViewById(R.id.ac_account_pwd)).setText(password);
        login.findViewById(R.id.ac_account_login).performClick();
    }
}
