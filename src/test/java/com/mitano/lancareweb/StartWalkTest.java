/*
 * Walks the app from SplashScreen to the wallet on a 360×740 dp configuration with native
 * graphics, so views really measure and lay out. next reaches each screen from the previous
 * screen's started intent, launches it and runs checkControls on its window. Every step is a
 * touch, which dispatches down and up events from the root view at the target's centre.
 * checkControls, assertSizedOnScreen and pressed walk the view tree, while scrolls, slides and
 * offPage decide which bounds are relaxed and which views are skipped.
 */
package com.mitano.lancareweb;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mitano.lancareweb.dialog.AgreementDialog;
import com.mitano.lancareweb.natives.home.MineWalletActivity;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.natives.login.AccountLoginActivity;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;

import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * 在 360×740 dp 的手机上从启动页起一路点进去（真实的触摸事件落在控件中心）：同意隐私协议、账号密码登录、首页四个标签、
 * 首页宫格的“支付”打开钱包。每一屏上显示着的控件（可点的、输入框、有字的文字、有图的图片）都须有大小且在屏幕内
 * （滚动容器里的只查横向），点下去的控件须接到触摸。
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class StartWalkTest {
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
    public void everyControlOnTheWayInIsSizedOnScreenAndReachedByTouch() throws Exception {
        SplashScreen splash = AppStartTest.launch(SplashScreen.class, null);
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AgreementDialog));
        Dialog agreement = ShadowDialog.getLatestDialog();
        onDisplay(agreement);
        checkControls(agreement.getWindow().getDecorView());
        touch(agreement.findViewById(R.id.btn_agree));
        // Two seconds of simulated time let the messages posted after agreeing run before the
        // login screen's intent is looked for.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2000));

        LoginAndRegisterActivity loginAndRegister = next(splash, LoginAndRegisterActivity.class);
        touch(loginAndRegister.findViewById(R.id.ac_login_account_login));

        AccountLoginActivity accountLogin = next(loginAndRegister, AccountLoginActivity.class);
        touch(accountLogin.findViewById(R.id.ac_account_account));
        ((EditText) accountLogin.findViewById(R.id.ac_account_account)).setText("doctor01");
        touch(accountLogin.findViewById(R.id.ac_account_pwd));
        ((EditText) accountLogin.findViewById(R.id.ac_account_pwd)).setText("123456");
        touch(accountLogin.findViewById(R.id.ac_account_login));
        // Login goes through the stub server, so this waits up to 10 seconds for the home screen's
        // intent.
        Intent home = StartServer.started(accountLogin, HomeDoctorActivity.class);
        assertNotNull("登录没有打开首页", home);

        HomeDoctorActivity homeDoctor = AppStartTest.launch(HomeDoctorActivity.class, home);
        // Visits member list, service and mine, and then main, so the main tab is showing when its
        // menu grid is used below; each tab gets a simulated second before its controls are
        // checked.
        for (int tab : new int[]{R.id.home_member_list, R.id.home_service, R.id.home_mine, R.id.home_main}) {
            touch(homeDoctor.findViewById(tab));
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
            checkControls(homeDoctor.getWindow().getDecorView());
        }
        GridView grid = homeDoctor.findViewById(R.id.gv_menu);
        int menus = server.state().table("home_doctor_menu").size();
        // Waits until the adapter exists and holds as many items as the stub's home_doctor_menu
        // table has rows, so the grid is complete before 支付 is searched for.
        assertTrue(StartServer.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == menus));
        View pay = find(grid, "支付");
        assertNotNull("首页宫格没有“支付”", pay);
        touch(pay);
        Intent wallet = StartServer.started(homeDoctor, MineWalletActivity.class);
        assertNotNull("“支付”没有打开钱包", wallet);
        checkControls(AppStartTest.launch(MineWalletActivity.class, wallet).getWindow().getDecorView());
    }

    /**
     * DialogBase 把窗口的 y 设为屏幕高度；手机的窗口管理器会把窗口移回屏幕内（Gravity.applyDisplay），
     * Robolectric 不移，窗口就落在屏幕下方、整个被导航栏的边距占去。这里照窗口管理器那样把它放回屏幕内。
     */
    private static void onDisplay(Dialog dialog) {
        WindowManager.LayoutParams attributes = dialog.getWindow().getAttributes();
        attributes.y = 0;
        dialog.getWindow().setAttributes(attributes);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
        Intent intent = StartServer.started(from, type);
        assertNotNull(from.getClass().getSimpleName() + " 没有打开 " + type.getSimpleName(), intent);
        T activity = AppStartTest.launch(type, intent);
        // Half a second of simulated time lets posted layout and load messages run before the
        // screen's controls are checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        checkControls(activity.getWindow().getDecorView());
        return activity;
    }

    /** 在控件中心按下再抬起，事件从窗口的根视图派发；控件须有大小、在屏幕内，且按下时处于按下状态（没被别的视图接走）。 */
    private static void touch(View target) {
        assertNotNull(target);
        // 先走完已排下的布局（手机在两帧之间也会这样），列表刚换了数据时按下不会被当作点击
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertSizedOnScreen(target);
        int[] at = new int[2];
        target.getLocationInWindow(at);
        // Centre in window coordinates: a view at (40, 100) sized 200×48 is pressed at (140, 124),
        // and the root view dispatches in those coordinates.
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        View root = target.getRootView();
        long t = SystemClock.uptimeMillis();
        // Both events share down time t, and the up follows 50 ms later, well short of a long
        // press, so the pair is taken as a tap.
        MotionEvent down = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(down);
        // The 200 ms idle lets a press that scrolling containers set only after the tap timeout
        // take effect before pressed is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(name(target) + " 没有接到触摸", pressed(target));
        MotionEvent up = MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(up);
        down.recycle();
        up.recycle();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 控件自己、它的某个上级或下级处于按下状态（点行里的字时，按下的是行）。 */
    private static boolean pressed(View v) {
        for (Object p = v; p instanceof View; p = ((View) p).getParent()) {
            // A focused EditText counts as touched, because a text field takes focus and shows no
            // pressed state.
            if (((View) p).isPressed() || p instanceof EditText && ((View) p).hasFocus()) {
                return true;
            }
        }
        // Then descendants, for a target whose press is taken by a child view inside it.
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                if (pressed(((ViewGroup) v).getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }

    /** 视图树里显示着的控件都有大小、在屏幕内；看不见的页（ViewPager 的其他页）跳过。 */
    private static void checkControls(View v) {
        // Hidden subtrees and ViewPager pages lying off screen are skipped whole, so none of their
        // children are checked.
        if (!v.isShown() || offPage(v)) {
            return;
        }
        boolean control = v.isClickable() || v instanceof EditText
                || v instanceof TextView && ((TextView) v).getText().length() > 0
                || v instanceof ImageView && ((ImageView) v).getDrawable() != null;
        // Only views with an id are asserted; views without one are still descended into.
        if (control && v.getId() != View.NO_ID) {
            assertSizedOnScreen(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                checkControls(((ViewGroup) v).getChildAt(i));
            }
        }
    }

    private static void assertSizedOnScreen(View v) {
        assertTrue(name(v) + " 显示着却是 0 px", v.isShown() && v.getWidth() > 0 && v.getHeight() > 0);
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        int width = v.getResources().getDisplayMetrics().widthPixels;
        int height = v.getResources().getDisplayMetrics().heightPixels;
        // Horizontal bounds are waived under a HorizontalScrollView or SwipeItemLayout, and
        // vertical bounds under any scrolling parent. For example, a 100 px wide view at x = 300
        // on a 360 px screen fails, since 300 + 100 > 360.
        assertTrue(name(v) + " 横向出了屏幕 x=" + at[0], slides(v) || at[0] >= 0 && at[0] + v.getWidth() <= width);
        assertTrue(name(v) + " 纵向出了屏幕 y=" + at[1], scrolls(v) || at[1] >= 0 && at[1] + v.getHeight() <= height);
    }

    private static boolean scrolls(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            // Matched by class name, so the support-library RecyclerView and NestedScrollView
            // count without the classes being referenced.
            if (p instanceof ScrollView || p instanceof AbsListView || p.getClass().getName().contains("RecyclerView")
                    || p.getClass().getName().contains("NestedScrollView")) {
                return true;
            }
        }
        return false;
    }

    /** 横向滑出来的：HorizontalScrollView 里的，或会话行左滑才露出的菜单（SwipeItemLayout）。 */
    private static boolean slides(View v) {
        for (Object p = v.getParent(); p instanceof View; p = ((View) p).getParent()) {
            if (p instanceof HorizontalScrollView || p.getClass().getName().endsWith("SwipeItemLayout")) {
                return true;
            }
        }
        return false;
    }

    private static boolean offPage(View v) {
        if (!(v.getParent() instanceof View) || !v.getParent().getClass().getName().contains("ViewPager")) {
            return false;
        }
        int[] at = new int[2];
        v.getLocationOnScreen(at);
        // A page counts as off screen only when it lies wholly to one side: its left edge at or
        // past the screen width, or its right edge at or before 0. A page that is partly visible
        // is still checked.
        return at[0] >= v.getResources().getDisplayMetrics().widthPixels || at[0] + v.getWidth() <= 0;
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String name(View v) {
        // Builds the label used in failure messages, made of the class name, "#" and the id's
        // entry name, and any quoted text; a view without an id gets no "#" part.
        String id = v.getId() == View.NO_ID ? "" : "#" + v.getResources().getResourceEntryName(v.getId());
        return v.getClass().getSimpleName() + id + (v instanceof TextView ? "“" + ((TextView) v).getText() + "”" : "");
    }
}
