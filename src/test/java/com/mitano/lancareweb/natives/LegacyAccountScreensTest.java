/*
 * Covers three older account screens, SMS login, registration and password reset, against a stub
 * server started fresh for each test. Each test enters a mobile number, taps verify and copies the
 * code the server recorded for that number. It then submits through the button found by its
 * visible text. Finally it waits for the screen to start the next activity or to finish, and
 * checks local storage or the server records.
 */
package com.mitano.lancareweb.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * 旧版短信登录、注册、找回密码：各页取短信验证码后提交，服务器替身据其状态核对。
 */
@RunWith(RobolectricTestRunner.class)
public class LegacyAccountScreensTest {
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
    public void messageLoginOpensFrame() throws Exception {
        MessageLoginActivity a = Robolectric.buildActivity(MessageLoginActivity.class).setup().get();
        enterCode(a, "13800000001");
        click(a, "登录");

        // The login answer arrives asynchronously, so the test polls for a started activity; peek
        // leaves that activity queued for the next line to read.
        assertTrue(StartServer.waitFor(() -> shadowOf(a).peekNextStartedActivity() != null));
        assertEquals(FrameActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        // After login, user id 1 and the entered number are expected to be saved locally.
        assertEquals("1", Constant.getUserId(a));
        assertEquals("13800000001", Constant.getValue(a, "account"));
    }

    @Test
    public void registerCreatesAccount() throws Exception {
        RegisterActivity a = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // The record is looked up later by this same number, which shows the account was created
        // by this registration.
        enterCode(a, "13900000009");
        ((EditText) a.findViewById(R.id.edit_pass)).setText("abc123");
        click(a, "注册");

        // A finishing screen marks success, and only after that is the password digest in the
        // server record compared.
        assertTrue(StartServer.waitFor(a::isFinishing));
        Map<String, Object> doctor = server.state().find("doctors", "mobile", "13900000009");
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8", doctor.get("password")); // md5("abc123")
    }

    @Test
    public void findPassChangesPassword() throws Exception {
        FindPassActivity a = Robolectric.buildActivity(FindPassActivity.class).setup().get();
        enterCode(a, "13800000001");
        ((EditText) a.findViewById(R.id.edit_pass)).setText("abc123");
        click(a, "找回密码");

        assertTrue(StartServer.waitFor(a::isFinishing));
        assertEquals("e9a5b934db6905019371cfe0d9a9ede8",
                server.state().find("doctors", "mobile", "13800000001").get("password"));
    }

    /** 填手机号、点获取验证码，把服务器发出的验证码填进页面。 */
    private void enterCode(Activity a, String mobile) throws Exception {
        ((EditText) a.findViewById(R.id.edit_mobile)).setText(mobile);
        // Tapping verify makes the server issue a code, which it keeps under the key sms:<mobile>;
        // the test polls until that key is set and then copies its value into the code field.
        a.findViewById(R.id.btn_verify).performClick();
        assertTrue(StartServer.waitFor(() -> server.state().vars.get("sms:" + mobile) != null));
        ((EditText) a.findViewById(R.id.edit_code)).setText(String.valueOf(server.state().vars.get("sms:" + mobile)));
    }

    /**
     * Passing the text as the assertion message makes a missing button fail with its label instead
     * of a NullPointerException.
     */
    private static void click(Activity a, String text) {
        View v = find(a.getWindow().getDecorView(), text);
        assertNotNull(text, v);
        v.performClick();
    }

    /**
     * Searches depth first from v, in child index order, and returns the first TextView whose text
     * equals text exactly, or null. Buttons match as well because they extend TextView.
     */
    private static View find(View v, String text) {
        // contentEquals compares the characters of any CharSequence, so styled text matches
        // without a toString call.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View f = find(((ViewGroup) v).getChildAt(i), text);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
