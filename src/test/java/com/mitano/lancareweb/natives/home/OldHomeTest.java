/*
 * Robolectric tests drive the old patient home screens against a StubServer: HomeActivity and its
 * menu grid, AllMenuActivity, AboutRunActivity, the FrameActivity tabs and DiscoveryActivity.
 * setUp seeds one member account, one headline and two activity entries. It then logs account 7 in
 * by saving a session cookie through LoginManager, so the server must already be running and the
 * session open before any activity is built. Each test builds a screen and polls with
 * StartServer.waitFor until the asynchronous server replies reach the views. It then clicks an
 * entry and checks the Intent that StartServer.started reports for the next screen.
 */
package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.familyserver.FamilySpaceActivity;
import com.mitano.lancareweb.natives.home.discovery.DiscoveryActivity;
import com.mitano.lancareweb.natives.login.LoginAndRegisterActivity;
import com.mitano.lancareweb.natives.registration.AppointmentActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.LoginManager;

import java.time.LocalDate;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTabHost;

import stubserver.StubServer;

/**
 * 旧版患者首页：FrameActivity 的页签与 HomeActivity 的内容、入口，数据来自服务器替身。
 */
@RunWith(RobolectricTestRunner.class)
public class OldHomeTest {
    /**
     * A new server is started for every test in setUp and stopped in tearDown; tests read and
     * change its tables through state().
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        // The rank "member" is why the all-menus test expects some entries to be left out, and
        // family_doctor_name is the value the first test later reads back through Constant.
        server.state().insert("doctors", row("id", "7", "username", "member07", "fullname", "王会员", "rank", "member",
                "role", "1", "mealleftday", "30", "mealtitle", "基础服务包", "family_doctor_id", "1", "family_doctor_name", "张医生"));
        server.state().insert("headlines", row("title", "社区义诊本周六开始", "input_time", "2026-12-15", "link", ""));
        // The two status-1 entries give the discovery badge its expected count of "2" and supply
        // the "免费测血压" text that the discovery tests wait for.
        server.state().insert("oldhome_processus", row("id", "1", "title", "冬季健康讲座", "status", 1));
        server.state().insert("oldhome_processus", row("id", "2", "title", "免费测血压", "status", 1));
        // This runs last because it needs the running server to open a session, and the home
        // screens read the saved login when they are built.
        login("7");
    }

    /** 同旧版登录页所存：会话 Cookie、身份与角色 */
    private void login(String uid) {
        // These keys mirror what the login screen saves, and the cookie uses a session that the
        // server opens for uid; login("99") thus gets a valid session for an id with no doctors
        // row.
        HashMap<String, String> login = new HashMap<>();
        login.put("user_id", uid);
        login.put("is_login", "login");
        login.put("rank", "member");
        login.put("user_role", "1");
        login.put("cookie", "SESSIONID=" + server.state().openSession(uid));
        LoginManager.saveLoginAndInfo(RuntimeEnvironment.getApplication(), login);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void homeShowsServerContentAndAppointmentEntryOpens() throws Exception {
        // setup() runs create, start and resume, but the menu adapter is filled only after the
        // server replies, so the test polls for exactly four cells.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView menu = home.findViewById(R.id.gv_menu);
        assertTrue(StartServer.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 4));
        assertEquals("社区义诊本周六开始", ((TextView) home.findViewById(R.id.home_head_line_item1)).getText().toString());
        // Reading family_doctor_name through Constant shows that home stored profile fields from
        // the server's reply, not only drew them on screen.
        assertEquals("张医生", Constant.getValue(home, "family_doctor_name"));

        // getView builds the first cell detached from the grid, and clicking it is expected to
        // start AppointmentActivity with the alias "registerapply".
        menu.getAdapter().getView(0, null, menu).performClick();
        Intent appointment = StartServer.started(home, AppointmentActivity.class);
        assertEquals("registerapply", appointment.getStringExtra("alias"));
        // 首页的“预约挂号”按钮（go 的 tag 18）打开的挂号页能建立
        home.go(viewTagged(home, "18"));
        // started is read again after go, so the Intent checked here is the one the tagged button
        // started; building it with setup proves the screen can be created from that Intent.
        Robolectric.buildActivity(AppointmentActivity.class, StartServer.started(home, AppointmentActivity.class)).setup();
    }

    /** 全部菜单（宫格的“更多”）：会员不列前三项，点一项打开其页面。 */
    @Test
    public void allMenusListTheRestAndOpenTheirScreens() throws Exception {
        AllMenuActivity all = Robolectric.buildActivity(AllMenuActivity.class).setup().get();
        RecyclerView grid = all.findViewById(R.id.drag_recycle);
        assertTrue(StartServer.waitFor(() -> grid.getAdapter().getItemCount() > 0));
        // The RecyclerView gets a fixed 1000 by 5000 size and a layout pass so that it creates
        // child views; without these steps getChildCount is 0 and the loop below clicks nothing.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1000, 5000);
        assertFalse(StartServer.containsText(grid, "预约挂号"));
        // Each child whose text contains "家庭空间" has its item_view clicked, and the assertion after
        // the loop expects a FamilySpaceActivity start.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (StartServer.containsText(grid.getChildAt(i), "家庭空间")) {
                grid.getChildAt(i).findViewById(R.id.item_view).performClick();
            }
        }
        assertNotNull(StartServer.started(all, FamilySpaceActivity.class));
    }

    /** 首页菜单还没有时全部菜单自己取：服务器给的无链接一项不列出，点不到它。 */
    @Test
    public void allMenusFetchedLeaveOutEntriesWithoutLink() throws Exception {
        // The extra menu row has an empty img and no link field, which is the case the test
        // expects to be kept out of the list.
        server.state().insert("oldhome_menus", row("name", "敬请期待", "img", "", "order", 18));
        // Emptying the static HomeActivity._menu makes AllMenuActivity fetch the menus itself
        // instead of reusing a list that home has already loaded.
        HomeActivity._menu.clear();
        AllMenuActivity all = Robolectric.buildActivity(AllMenuActivity.class).setup().get();
        RecyclerView grid = all.findViewById(R.id.drag_recycle);
        assertTrue(StartServer.waitFor(() -> grid.getAdapter().getItemCount() > 0));
        // StartServer.row returns null when no row shows the text, so the two assertions check
        // that one entry is present and the other is absent.
        assertNotNull(StartServer.row(grid, "家庭空间"));
        assertNull(StartServer.row(grid, "敬请期待"));
    }

    @Test
    public void runEntryShowsEachDaysTotalOfTheMonth() throws Exception {
        // Both runs fall on day 3 of the current month, so they appear in the month the run screen
        // shows; 3.5 + 2 gives the expected "3号总里程:5.5km".
        String day = LocalDate.now().withDayOfMonth(3).toString();
        server.state().insert("oldhome_runs", row("uid", "7", "day", day, "distance", "3.5", "runtypename", "室外跑", "totalseconds", "1260"));
        server.state().insert("oldhome_runs", row("uid", "7", "day", day, "distance", "2", "runtypename", "室内跑", "totalseconds", "600"));
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GridView menu = home.findViewById(R.id.gv_menu);
        assertTrue(StartServer.waitFor(() -> menu.getAdapter() != null && menu.getAdapter().getCount() == 4));
        // Index 2 is the third menu cell, which the test expects to open AboutRunActivity.
        menu.getAdapter().getView(2, null, menu).performClick();
        AboutRunActivity run = Robolectric.buildActivity(AboutRunActivity.class, StartServer.started(home, AboutRunActivity.class)).setup().get();
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(run.getWindow().getDecorView(), "3号总里程:5.5km")));
    }

    @Test
    public void unknownAccountIsSentToLogIn() throws Exception {
        // This overwrites the login that setUp saved; account 99 has a session but no doctors row.
        login("99");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Home is expected to show an alert for the unknown account, and its positive button is
        // expected to lead to LoginAndRegisterActivity.
        assertTrue(StartServer.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertNotNull(StartServer.started(home, LoginAndRegisterActivity.class));
    }

    @Test
    public void newActivitiesBadgeTheDiscoveryTabUntilItOpens() throws Exception {
        FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
        // The frame's first current tab holds HomeActivity.
        assertEquals(HomeActivity.class.getName(), tabIntent(frame).getComponent().getClassName());
        // The badge is checked only after a HomeActivity has been built and has loaded; the
        // expected "2" matches the two seeded status-1 entries.
        Robolectric.buildActivity(HomeActivity.class).setup();
        TextView badge = frame.findViewById(R.id.txt_discorey_count);
        assertTrue(StartServer.waitFor(() -> badge.getVisibility() == View.VISIBLE));
        assertEquals("2", badge.getText().toString());

        // One click on the discovery radio both hides the badge and switches the current tab to
        // DiscoveryActivity.
        frame.findViewById(R.id.radio_discorey).performClick();
        assertEquals(View.GONE, badge.getVisibility());
        Intent tab = tabIntent(frame);
        assertEquals(DiscoveryActivity.class.getName(), tab.getComponent().getClassName());
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class, tab).setup().get();
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(discovery.getWindow().getDecorView(), "免费测血压")));
    }

    @Test
    public void discoveryPullDownKeepsTheListConsistent() throws Exception {
        DiscoveryActivity discovery = Robolectric.buildActivity(DiscoveryActivity.class).setup().get();
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(discovery.getWindow().getDecorView(), "免费测血压")));
        // onHeaderRefresh(null) starts a pull-down reload, and the layout with a width and height
        // one larger than before forces a new layout pass, so the rows are rebuilt from the
        // reloaded adapter before the text is checked again.
        discovery.onHeaderRefresh(null);
        ListView list = discovery.findViewById(R.id.card_list);
        list.layout(0, 0, list.getWidth() + 1, list.getHeight() + 1);
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(discovery.getWindow().getDecorView(), "免费测血压")));
    }

    /**
     * This reads the content Intent of the current tab through the shadows, and it fails the test
     * when the tab has no Intent content.
     */
    private static Intent tabIntent(FrameActivity frame) {
        ShadowTabHost host = shadowOf(frame.getTabHost());
        Intent intent = shadowOf(host.getCurrentTabSpec()).getContentAsIntent();
        assertNotNull(intent);
        return intent;
    }

    /**
     * The search covers the whole decor view and returns null when no view has that tag.
     */
    private static View viewTagged(HomeActivity home, String tag) {
        return home.getWindow().getDecorView().findViewWithTag(tag);
    }

    /**
     * Arguments alternate key then value, and each key must be a String; for example, row("id",
     * "1", "status", 1) gives {id=1, status=1} in that order. An odd count throws on the last key.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }
}
