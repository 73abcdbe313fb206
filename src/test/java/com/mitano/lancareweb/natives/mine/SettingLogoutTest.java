/*
 * Checks logout from the settings screen against a stub server started with a logged-in doctor.
 * The test finds the logout button by its visible text with a recursive view search and confirms
 * the dialog. It then waits for the login screen to be started and checks that the saved login
 * flag is cleared.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.util.Constant;


import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/** 设置页退出登录：确认后服务器登出，本地登录状态清除，回到登录注册页。 */
@RunWith(RobolectricTestRunner.class)
public class SettingLogoutTest {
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
    public void logoutReturnsToLogin() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        withText(setting.getWindow().getDecorView(), "退出登录").performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        // peekNextStartedActivity looks without consuming the Intent, so getNextStartedActivity
        // below still returns it.
        assertTrue(StartServer.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null));
        Intent next = shadowOf(setting).getNextStartedActivity();
        assertEquals(LoginAndRegisterActivity.class.getName(), next.getComponent().getClassName());
        // Checked after the login screen is started, so the flag must already be cleared by then.
        assertFalse(Constant.IsLogin(setting));
    }

    /**
     * Depth-first search from v for the first TextView whose text equals the given string exactly,
     * returning null if none matches. TextView subclasses such as buttons also match, and earlier
     * children win over later ones.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = withText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
