/*
 * Drives the app end to end under Robolectric against a StubServer that is started before and
 * stopped after each test. startAndLogIn launches the splash screen and accepts the agreement
 * dialog. It then follows each started Intent through the login screens, submits the credentials
 * and returns the Intent for home. Every screen is built by hand with launch, and follow first
 * checks that the previous screen really started it. startAndLogIn and launch are package-visible,
 * so other tests reuse them with their own accounts.
 */
package com.mitano.lancareweb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.GridView;

import com.mitano.lancareweb.dialog.AgreementDialog;
import com.mitano.lancareweb.natives.entity.MenuEntity;
import com.mitano.lancareweb.natives.home.MineWalletActivity;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.login.AccountLoginActivity;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.util.Constant;

import java.time.Duration;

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
 * 从启动页（launcher）起运行应用：首次启动同意隐私协议，进入登录注册页，账号密码登录，到达首页，由首页宫格打开钱包。
 * 经过的每个页面打印一行 "screen: 类名"。README 的启动命令：mvn -B test -Dtest=AppStartTest
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {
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
    public void startAgreeAndLogInReachesHome() throws Exception {
        Intent home = startAndLogIn("doctor01", "123456");
        // The stored user id and full name come from the stub server's seed data for this account.
        assertEquals("1", Constant.getUserId(RuntimeEnvironment.getApplication()));
        assertEquals("张医生", Constant.getValue(RuntimeEnvironment.getApplication(), "full_name"));

        // 首页宫格列出服务器替身的菜单，“支付”打开钱包
        HomeDoctorActivity homeDoctor = launch(HomeDoctorActivity.class, home);
        GridView grid = homeDoctor.findViewById(R.id.gv_menu);
        // The expected count is read from the server's own home_doctor_menu table, so it follows
        // the seed data rather than a fixed number.
        int menus = server.state().table("home_doctor_menu").size();
        // The grid is filled asynchronously, so the test waits until the adapter exists and its
        // count matches before reading items.
        assertTrue(StartServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == menus));
        assertEquals("支付", ((MenuEntity) grid.getAdapter().getItem(0)).getTitle());
        // getView builds the first cell, and clicking it is expected to start the wallet.
        grid.getAdapter().getView(0, null, grid).performClick();
        Intent wallet = StartServer.started(homeDoctor, MineWalletActivity.class);
        assertNotNull(wallet);
        launch(MineWalletActivity.class, wallet);
    }

    /** 从启动页起：同意隐私协议，进入登录注册页，以账号密码登录；返回登录后打开首页的 Intent。 */
    static Intent startAndLogIn(String account, String password) throws Exception {
        SplashScreen splash = launch(SplashScreen.class, null);

        // 首次启动：取隐私协议并弹窗，同意后记下并跳转
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog));
        Dialog agreement = ShadowDialog.getLatestDialog();
        System.out.println("dialog: AgreementDialog");
        agreement.findViewById(R.id.btn_agree).performClick();
        // Accepting is stored under the boolean key user_agreement.
        assertTrue(Constant.getSharedPreferencesValueByKeyBoolean(splash, "user_agreement"));
        // Advances the main looper's clock by 2000 ms so the delayed jump to the next screen runs
        // before follow looks for it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        LoginAndRegisterActivity loginAndRegister = follow(splash, LoginAndRegisterActivity.class);
        loginAndRegister.findViewById(R.id.ac_login_account_login).performClick();

        AccountLoginActivity accountLogin = follow(loginAndRegister, AccountLoginActivity.class);
        ((EditText) accountLogin.findViewById(R.id.ac_account_account)).setText(account);
        ((EditText) accountLogin.findViewById(R.id.ac_account_pwd)).setText(password);
        accountLogin.findViewById(R.id.ac_account_login).performClick();

        // Login is asynchronous: the test polls until a start is pending, then takes the Intent.
        assertTrue(StartServer.waitFor(() -> shadowOf(accountLogin).peekNextStartedActivity() != null));
        Intent home = shadowOf(accountLogin).getNextStartedActivity();
        assertEquals(HomeDoctorActivity.class.getName(), home.getComponent().getClassName());
        // After a successful login the account counts as logged in and the login screen finishes
        // itself.
        assertTrue(Constant.IsLogin(accountLogin));
        assertTrue(accountLogin.isFinishing());
        return home;
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // Printed before building, so a screen that fails during setup still appears in the log.
        System.out.println("screen: " + type.getName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** 断言 from 启动的下一个页面是 type，并启动它。 */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // getNextStartedActivity removes the Intent it returns, so each started screen is followed
        // once.
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), next);
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }
}
