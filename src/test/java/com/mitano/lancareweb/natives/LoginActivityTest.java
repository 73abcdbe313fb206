package com.mitano.lancareweb.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

/**
 * 旧版登录页：账号密码登录成功后保存登录信息并进入 FrameActivity。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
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
    public void passwordLoginOpensFrame() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.edit_user_account)).setText("doctor01");
        ((EditText) login.findViewById(R.id.edit_user_pass)).setText("123456");
        login.findViewById(R.id.btn_login).performClick();

        assertTrue(StartServer.waitFor(() -> shadowOf(login).peekNextStartedActivity() != null));
        assertEquals(FrameActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertEquals("1", Constant.getUserId(login));
        assertEquals("doctor01", Constant.getValue(login, "account"));
    }
}
