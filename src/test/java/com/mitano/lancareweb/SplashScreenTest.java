/*
 * Drives SplashScreen against the stub server in three cases: refusing the agreement dialog, a
 * first launch whose privacy table is empty, and a launch with the agreement flag already stored,
 * run once logged out and once logged in. Each test starts the stub through StartServer.start, so
 * its port matches the app's address, and stops it afterwards. Routing is read from the shadow
 * activity's started intents, and timing from the main looper's simulated clock.
 */
package com.mitano.lancareweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.mitano.lancareweb.dialog.AgreementDialog;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.util.Constant;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * 启动页：不同意隐私协议则关闭且下次再问；已同意过的启动在 2.9 秒后按登录状态进入首页或登录页。
 * 首次启动同意的路径见 AppStartTest。
 */
@RunWith(RobolectricTestRunner.class)
public class SplashScreenTest {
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
    public void disagreeClosesWithoutSavingOrRouting() throws Exception {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog));
        Dialog dialog = ShadowDialog.getLatestDialog();

        dialog.findViewById(R.id.btn_disagree).performClick();
        // Five simulated seconds pass the 2.9 s route delay, so a route scheduled despite the
        // refusal would show in the assertions below.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));

        assertTrue(splash.isFinishing());
        assertFalse(dialog.isShowing());
        assertFalse(Constant.getSharedPreferencesValueByKeyBoolean(splash, "user_agreement"));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void firstLaunchWithoutPolicyRoutesOnWithoutDialog() throws Exception {
        // With no privacy row to show, the splash is expected to skip the dialog and route as a
        // logged-out user.
        server.state().table("privacy").clear();
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Each poll also advances simulated time by 100 ms, so delayed main-looper messages come
        // due while real time passes for the server reply.
        assertTrue(StartServer.waitFor(() -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            return shadowOf(splash).peekNextStartedActivity() != null;
        }));

        assertEquals(LoginAndRegisterActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void laterLaunchRoutesAfterDelayByLoginState() {
        Context context = RuntimeEnvironment.getApplication();
        Constant.editSharedPreferences("user_agreement", true, context);

        // No login data is stored yet at this point, so the expected route is the login screen.
        assertEquals(LoginAndRegisterActivity.class.getName(), routeAfterDelay());

        Map<String, String> login = new HashMap<>();
        login.put("is_login", "login");
        login.put("user_id", "1");
        // is_login set to "login" together with a user id is the stored state under which the
        // second launch must open HomeDoctorActivity.
        Constant.editSharedPreferences(login, context);

        assertEquals(HomeDoctorActivity.class.getName(), routeAfterDelay());
    }

    /** 启动一次启动页：2.8 秒时尚未跳转，2.9 秒后跳转并关闭；返回跳转到的页面。 */
    private static String routeAfterDelay() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        // Idling 2800 ms runs only messages due by then; the later 100 ms step brings the clock to
        // 2900 ms, so the route must be posted with a delay above 2800 and at most 2900 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2800));
        assertNull(shadowOf(splash).peekNextStartedActivity());
        assertNull(ShadowDialog.getLatestDialog());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertTrue(splash.isFinishing());
        return next.getComponent().getClassName();
    }
}
