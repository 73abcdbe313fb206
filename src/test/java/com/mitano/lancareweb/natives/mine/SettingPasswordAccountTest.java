/*
 * Covers three settings actions against a stub server with a logged-in doctor whose session cookie
 * setUp saves. Each action runs by passing op the view tagged with its code, found with tagged: 7
 * changes the password, 1 deletes the account and 6 checks the version. Results are checked on
 * screen through toasts and started activities, in the server tables, and in login state through
 * Constant.IsLogin.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;
import com.mitano.lancareweb.natives.util.Constant;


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

/** 设置页：检查更新（有新版本时打开升级页），修改密码（旧密码错时被拒，对时存下新密码并重新登录），注销账号（服务器删去账号，回到登录页）。 */
@RunWith(RobolectricTestRunner.class)
public class SettingPasswordAccountTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("doctor");
        // Replaces the saved cookie with a session opened for user 1, so server calls that need a
        // session act on doctor 1's row.
        Constant.editSharedPreferences("cookie", "SESSIONID=" + server.state().openSession("1"), RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void changePassword() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        setting.op(tagged(setting, "7"));
        assertTrue(StartServer.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null));
        Intent open = shadowOf(setting).getNextStartedActivity();
        assertEquals(ChangePwdActivity.class.getName(), open.getComponent().getClassName());
        ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class, open).setup().get();
        // A visible old-password field shows that this mode asks for the current password.
        assertEquals(View.VISIBLE, change.findViewById(R.id.ac_change_pwd).getVisibility());

        ((EditText) change.findViewById(R.id.ac_change_pwd)).setText("654321");
        ((EditText) change.findViewById(R.id.ac_change_new_pwd)).setText("abc12345");
        ((EditText) change.findViewById(R.id.ac_change_new_pwd_confirm)).setText("abc12345");
        // First attempt uses a wrong old password: the server keeps the stored password unchanged
        // and the user stays logged in.
        change.findViewById(R.id.title_layout_menu).performClick();
        assertTrue(StartServer.waitFor(() -> "旧密码错误".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals("e14fcd72fc01736928c70c08a0328de5", server.state().find("doctors", "id", "1").get("password"));
        assertTrue(Constant.IsLogin(change));

        ((EditText) change.findViewById(R.id.ac_change_pwd)).setText("123456");
        // With the correct old password, the same submit changes the stored hash, ends the login
        // and opens the login screen.
        change.findViewById(R.id.title_layout_menu).performClick();
        assertTrue(StartServer.waitFor(() -> shadowOf(change).peekNextStartedActivity() != null));
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(change).getNextStartedActivity().getComponent().getClassName());
        assertEquals("d68e90776b7859116da6eb9f673192b2", server.state().find("doctors", "id", "1").get("password")); // md5("abc12345")
        assertFalse(Constant.IsLogin(change));
    }

    @Test
    public void deleteAccount() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // Tag 1 shows a confirm dialog first, and its yes button removes the doctor row on the
        // server.
        setting.op(tagged(setting, "1"));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        assertTrue(StartServer.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null));
        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertNull(server.state().find("doctors", "id", "1"));
        assertFalse(Constant.IsLogin(setting));
    }

    @Test
    public void versionCheck() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        // A versionCode of 0 on the server is not newer than the app's, so the check reports up to
        // date and starts nothing.
        server.state().table("home_version").get(0).put("versionCode", 0);
        setting.op(tagged(setting, "6"));
        assertTrue(StartServer.waitFor(() -> "已是最新版本".equals(ShadowToast.getTextOfLatestToast())));
        assertNull(shadowOf(setting).getNextStartedActivity());

        // A large versionCode makes the server version newer, so the same action now opens the
        // upgrade screen.
        server.state().table("home_version").get(0).put("versionCode", 100000);
        setting.op(tagged(setting, "6"));
        assertTrue(StartServer.waitFor(() -> shadowOf(setting).peekNextStartedActivity() != null));
        assertEquals(MultiModeUpgradeActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * findViewWithTag searches the whole window and returns null when no view has the tag; op
     * would then receive null.
     */
    private static View tagged(SettingActivity a, String tag) {
        return a.getWindow().getDecorView().findViewWithTag(tag);
    }
}
