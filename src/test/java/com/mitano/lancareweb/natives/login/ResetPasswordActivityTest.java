/*
 * Resets the password of the account with mobile 13800000001 through the reset screen. It asks the
 * stub server for an SMS code, types that code and a new password, then checks that the screen
 * finishes and that the row with doctor id 1 holds the expected hash.
 */
package com.mitano.lancareweb.natives.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * 找回密码：取短信验证码、设新密码后，服务器上该账号的密码即为新密码。
 */
@RunWith(RobolectricTestRunner.class)
public class ResetPasswordActivityTest {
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
    public void smsCodeAndNewPasswordResetTheAccount() throws Exception {
        ResetPasswordActivity reset = Robolectric.buildActivity(ResetPasswordActivity.class).setup().get();
        ((EditText) reset.findViewById(R.id.ac_reset_pwd_account)).setText("13800000001");
        reset.findViewById(R.id.ac_reset_send_auth).performClick();
        // The code exists in server state only after the send request is handled, so the test
        // waits before reading it.
        assertTrue(StartServer.waitFor(() -> server.state().vars.get("sms:13800000001") != null));

        ((EditText) reset.findViewById(R.id.ac_reset_pwd_auth)).setText((String) server.state().vars.get("sms:13800000001"));
        ((EditText) reset.findViewById(R.id.ac_reset_new_pwd)).setText("abc789");
        reset.findViewById(R.id.ac_reset_pwd).performClick();

        // Finishing the screen marks that the reset reply arrived; only then is the stored
        // password compared.
        assertTrue(StartServer.waitFor(reset::isFinishing));
        // md5("abc789")
        assertEquals("444909dc29040f16312acf7a9d60247c", server.state().find("doctors", "id", "1").get("password"));
    }
}
