/*
 * Drives the legacy login screen under Robolectric against a stub server that each test starts
 * fresh and stops afterwards. The first test types an account and password, clicks login, then
 * drains the queue of started activities until the frame screen shows up, and checks the saved
 * user id and account. The second test writes a search-history row through HistoryHelper first, so
 * the shared database already exists, then opens the account chooser and expects an empty history
 * list.
 */
package com.mitano.lancareweb.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.natives.util.HistoryHelper;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * 旧版登录页：账号密码登录成功后保存登录信息并进入 FrameActivity。
 */
@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // A new server for each test keeps server state from one test out of the next.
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

        // 服务器有新版本时升级页也会打开，顺序不定：在已启动的页面中找 FrameActivity
        final boolean[] frame = {false};
        // Each poll drains every pending started intent, because an upgrade screen may be queued
        // before or after the frame screen; the one-element array lets the lambda keep its result
        // across polls, and |= keeps it true once found.
        assertTrue(StartServer.waitFor(() -> {
            android.content.Intent started;
            while ((started = shadowOf(login).getNextStartedActivity()) != null) {
                frame[0] |= FrameActivity.class.getName().equals(started.getComponent().getClassName());
            }
            return frame[0];
        }));
        // The stub server's login reply is expected to give user id "1", which the app stores
        // locally.
        assertEquals("1", Constant.getUserId(login));
        assertEquals("doctor01", Constant.getValue(login, "account"));
    }

    @Test
    public void accountListOpensAfterSearchHistoryMadeTheDatabase() {
        // 搜索页先用了共用的 lancare_db（建了搜索历史表）
        HistoryHelper.getInstance(RuntimeEnvironment.getApplication()).addSreachKey("感冒", "1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        assertTrue(StartServer.clickText(login.getWindow().getDecorView(), "选择账号"));
        // Zero rows: the search-history row written earlier must not be read back as a saved
        // account.
        assertEquals(0, ((ListView) login.findViewById(R.id.lv_history)).getAdapter().getCount());
    }
}
