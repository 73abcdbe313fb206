/*
 * Tests two versions of the member's Mine screen against a stub server seeded with one member
 * account in the doctors table. A matching saved login carries an open session cookie. The first
 * test sets up the tab frame and home screen before the Mine screen, then checks its rows, opens
 * two entries and runs the register-doctor action. The second drives the older screen through a
 * pause and resume after an unpaid order is added. Rows are found by their visible text through
 * StartServer helpers.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.FrameActivity;
import com.mitano.lancareweb.natives.home.HomeActivity;
import com.mitano.lancareweb.natives.membersystem.MemberClubActivity;
import com.mitano.lancareweb.natives.outpatientpay.OutpatientPayListActivity;
import com.mitano.lancareweb.natives.util.Constant;
import com.mitano.lancareweb.util.LoginManager;

import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubserver.Reply;
import stubserver.StubServer;

/** 旧版“我的”（MineActivity、MineActivityOld）：会员登录后打开，内容与入口。 */
@RunWith(RobolectricTestRunner.class)
public class OldMineTest {
    /**
     * One stored password value is shared by the server row and the saved second_pass, so a
     * re-login with the saved pass matches the account.
     */
    private static final String PASS = "e10adc3949ba59abbe56e057f20f883e";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        // Member 7 has rank member, role 1 and is_reg_doctor 1, and its family doctor name is what
        // both screens are expected to show.
        server.state().insert("doctors", Reply.obj("id", "7", "username", "member07", "password", PASS, "mobile", "13900000007",
                "fullname", "王会员", "rank", "member", "role", "1", "level", "金卡会员", "mealleftday", "30",
                "family_doctor_name", "张医生", "is_reg_doctor", "1"));
        // 登录后本地所存（second_pass 为再次登录用的密码，注册医生后据此登录）
        HashMap<String, String> login = new HashMap<>();
        // Flat key/value pairs are copied into the login map below. The cookie carries a session
        // id opened on the stub server for user 7.
        String[] kv = {"user_id", "7", "is_login", "login", "mobile", "13900000007", "second_pass", PASS, "full_name", "王会员",
                "rank", "member", "user_role", "1", "level", "金卡会员", "mealleftday", "30", "family_doctor_name", "张医生",
                "is_reg_doctor", "1", "cookie", "SESSIONID=" + server.state().openSession("7")};
        for (int i = 0; i < kv.length; i += 2) {
            login.put(kv[i], kv[i + 1]);
        }
        LoginManager.saveLoginAndInfo(RuntimeEnvironment.getApplication(), login);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 页签框架中：首页取来的“我的”菜单，入口打开其页面；注册医生后以所存账号重新登录，打开填写资料的页面。 */
    @Test
    public void mineShowsServerMenuOpensEntriesAndRegistersDoctor() throws Exception {
        // These two instances are discarded; only their setup side effects matter before the Mine
        // screen is built.
        Robolectric.buildActivity(FrameActivity.class).setup();
        Robolectric.buildActivity(HomeActivity.class).setup();
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        RecyclerView list = mine.ac_mine_list;
        // Waits until a row with this text is bound; row gives null until then.
        assertTrue(StartServer.waitFor(() -> StartServer.row(list, "门诊缴费") != null));
        assertTrue(StartServer.containsText(list, "张医生"));

        StartServer.row(list, "门诊缴费").findViewById(R.id.item_mine_content_layout).performClick();
        assertNotNull(StartServer.started(mine, OutpatientPayListActivity.class));
        // The row showing the member's name opens the basic-info screen.
        StartServer.row(list, "王会员").performClick();
        assertNotNull(StartServer.started(mine, BaseInfoActivity.class));

        // After yes, two effects are checked: the display page url holds the uid segment for user
        // 7, and session_id becomes non-empty once the re-login returns.
        mine.title_layout.getMenuIcon().performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        Intent page = StartServer.started(mine, DisplayActivity.class);
        assertTrue(page.getStringExtra("url").contains("docker_reg/uid:7/"));
        assertTrue(StartServer.waitFor(() -> !Constant.getValue(mine, "session_id").isEmpty()));
    }

    /** 旧页面（仅由清单声明）：资料、新订单标记随待支付订单，会员中心入口。 */
    @Test
    public void oldMineShowsProfileAndNewOrdersAndOpensMemberClub() throws Exception {
        // The controller is kept so the screen can be paused and resumed later.
        ActivityController<MineActivityOld> c = Robolectric.buildActivity(MineActivityOld.class).setup();
        MineActivityOld old = c.get();
        assertEquals("张医生", old.txt_home_doctor_name.getText().toString());
        // With no unpaid order yet, the new-order mark ends hidden.
        assertTrue(StartServer.waitFor(() -> old.txt_new_order.getVisibility() == View.GONE));

        // This unpaid order for user 7 is added after the first load, so the test relies on resume
        // fetching orders again to show the mark.
        server.state().insert("member_orders", Reply.obj("uid", "7", "level", "2", "amount", "99", "status", "unpaid"));
        c.pause().resume();
        assertTrue(StartServer.waitFor(() -> old.txt_new_order.getVisibility() == View.VISIBLE));

        assertTrue(StartServer.clickText(old.getWindow().getDecorView(), "会员中心"));
        assertNotNull(StartServer.started(old, MemberClubActivity.class));
    }
}
