/*
 * Changes a doctor's mobile through EditPhoneActivity, launched with the old number in the
 * "editPhone" extra. Requesting a code makes the server keep it in state vars under "sms:" plus
 * the new number, and the test copies it into the code field. With password "000000" a "密码错误"
 * toast appears and the stored mobile is unchanged. With "123456" the login screen is started and
 * the mobile becomes NEW_PHONE.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 修改手机号：取验证码，密码错时被拒、号码不变；密码对时改号并退出到登录页。 */
@RunWith(RobolectricTestRunner.class)
public class EditPhoneTest {
    /**
     * Also builds the "sms:" key the server uses to store the code for this number.
     */
    private static final String NEW_PHONE = "13900000009";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("doctor");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changePhoneNumber() throws Exception {
        EditPhoneActivity edit = Robolectric.buildActivity(EditPhoneActivity.class,
                new Intent().putExtra("editPhone", "13800000001")).setup().get();
        ((EditText) edit.findViewById(R.id.ac_edit_phone_num)).setText(NEW_PHONE);
        // onClick is called directly with the code button.
        edit.onClick(edit.findViewById(R.id.ac_edit_phone_get_code));
        // The code exists only after the request is handled, so the test waits for it before
        // reading it.
        assertTrue(StartServer.waitFor(() -> server.state().vars.get("sms:" + NEW_PHONE) != null));
        ((EditText) edit.findViewById(R.id.ac_edit_phone_auth_code)).setText(String.valueOf(server.state().vars.get("sms:" + NEW_PHONE)));

        ((EditText) edit.findViewById(R.id.ac_edit_phone_pwd)).setText("000000");
        edit.findViewById(R.id.title_layout_menu).performClick();
        assertTrue(StartServer.waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast())));
        // The rejected attempt must leave the old number in the doctors row.
        assertEquals("13800000001", server.state().find("doctors", "id", "1").get("mobile"));

        ((EditText) edit.findViewById(R.id.ac_edit_phone_pwd)).setText("123456");
        edit.findViewById(R.id.title_layout_menu).performClick();
        // peek does not remove the intent, so getNextStartedActivity on the next line still
        // returns it.
        assertTrue(StartServer.waitFor(() -> shadowOf(edit).peekNextStartedActivity() != null));
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(edit).getNextStartedActivity().getComponent().getClassName());
        assertEquals(NEW_PHONE, server.state().find("doctors", "id", "1").get("mobile"));
    }
}
