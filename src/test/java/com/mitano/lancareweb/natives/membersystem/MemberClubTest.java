/*
 * Covers the member club pages for the logged-in member uid 1, who starts with 120 health value.
 * Each test runs against a stub server whose tables it edits before opening a page and reads back
 * afterwards. Pages are reached by tapping a control and building the activity from the Intent it
 * started, through follow. The tests expect 白银会员 to need 500 health value, and some insert 黄金会员 at
 * 1000. Checks mostly go through StartServer.waitFor, since each page fills itself from server
 * replies asynchronously.
 */
package com.mitano.lancareweb.natives.membersystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.dialog.LuckDrawDialog;
import com.mitano.lancareweb.dialog.SignSuccessDialog;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.HashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 会员俱乐部各入口：等级与权益、健康值、每日签到、任务、幸运抽奖（会员 uid 1，初始 120 健康值）。 */
@RunWith(RobolectricTestRunner.class)
public class MemberClubTest {
    private StubServer server;
    /**
     * Assigned by openClub, or directly by tests that build the club themselves; other tests leave
     * it unset.
     */
    private MemberClubActivity club;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("member");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void currentLevelAndItsRights() throws Exception {
        // The level is changed on the server before the page opens, so the first load already
        // shows 白银会员.
        server.state().find("member_users", "uid", "1").put("nowlevel", "白银会员");
        openClub();
        View pager = club.findViewById(R.id.member_level_viewpager);
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(pager, "当前等级:白银会员")));
        View extra = club.findViewById(R.id.member_level_extra_rights);
        assertTrue(StartServer.containsText(extra, "专属客服"));

        // The arrow beside the extra rights opens MemberRightsActivity, which must show the same
        // level's name and the same 专属客服 right.
        extra.findViewById(R.id.member_rights_right).performClick();
        Intent next = StartServer.started(club, MemberRightsActivity.class);
        MemberRightsActivity rights = Robolectric.buildActivity(MemberRightsActivity.class, next).setup().get();
        TextView name = rights.findViewById(R.id.member_level_name);
        assertTrue(StartServer.waitFor(() -> "白银会员".contentEquals(name.getText())));
        assertTrue(StartServer.containsText(rights.findViewById(R.id.member_rights_autolayout), "专属客服"));
    }

    @Test
    public void browsedLevelKeepsItsRightsAfterReturning() throws Exception {
        server.state().find("member_users", "uid", "1").put("nowlevel", "黄金会员");
        // Inserting a gold level with its own 优先挂号 access entry lets the test tell the two levels'
        // rights apart. The member is set to gold above, so gold is the level shown first.
        Map<String, Object> gold = row("type", "gold", "name", "黄金会员", "up_healthy", "1000", "price", "199");
        gold.put("access", java.util.Collections.singletonList(row("title", "优先挂号", "alias", "kefu")));
        server.state().insert("member_levels", gold);
        ActivityController<MemberClubActivity> controller = Robolectric.buildActivity(MemberClubActivity.class).setup();
        club = controller.get();
        android.support.v4.view.ViewPager pager = club.findViewById(R.id.member_level_viewpager);
        View extra = club.findViewById(R.id.member_level_extra_rights);
        // The page first shows gold's 优先挂号. Moving the pager to item 0 switches the extra rights
        // to that level, which lists 专属客服.
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(extra, "优先挂号")));
        pager.setCurrentItem(0);
        assertTrue(StartServer.containsText(extra, "专属客服"));

        // 离开再回来：重新载入后仍停在白银会员，权益和高亮也仍是它的
        Object before = pager.getAdapter();
        // restart makes the page load its data again. A new adapter instance is the sign that the
        // reload has finished.
        controller.pause().stop().restart().start().resume();
        assertTrue(StartServer.waitFor(() -> pager.getAdapter() != before));
        // After the reload the pager must stay on item 0 instead of jumping back to the member's
        // own gold level.
        assertEquals(0, pager.getCurrentItem());
        assertTrue(StartServer.containsText(extra, "专属客服"));
        assertFalse(StartServer.containsText(extra, "优先挂号"));
        // The highlight is a background on the icon's parent. Only the browsed item 0 may have
        // one, and item 1 must have none.
        assertNotNull(((View) pager.getChildAt(0).findViewById(R.id.member_level_icon).getParent()).getBackground());
        assertNull(((View) pager.getChildAt(1).findViewById(R.id.member_level_icon).getParent()).getBackground());
    }

    @Test
    public void growthShowsHealthValueAndItsDetails() throws Exception {
        server.state().insert("member_health_log", row("uid", "1", "type", "每日签到", "amount", "+20", "inserttime", "2026-12-15 08:00"));
        openClub();
        TextView value = club.findViewById(R.id.member_club_level_value);
        // With 120 health value and silver at 500, the text shows 500 − 120 = 380 still needed.
        assertTrue(StartServer.waitFor(() -> value.getText().toString().equals("当前健康值 120，距离白银会员还需 380健康值")));
        club.findViewById(R.id.member_club_my_groupup_btn).performClick();
        MyGrowupActivity growup = follow(club, MyGrowupActivity.class);
        TextView score = growup.findViewById(R.id.member_score);
        assertTrue(StartServer.waitFor(() -> "120".contentEquals(score.getText())));
        assertEquals("普通会员", ((TextView) growup.findViewById(R.id.current_level)).getText().toString());
        // At 普通会员 the next level shown is 白银会员.
        assertEquals("白银会员", ((TextView) growup.findViewById(R.id.next_level)).getText().toString());

        growup.findViewById(R.id.health_detial).performClick();
        HealthValueDetialActivity detail = follow(growup, HealthValueDetialActivity.class);
        View list = detail.findViewById(R.id.health_list);
        // The log row inserted above for uid 1 must appear in the details list.
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(list, "每日签到")));
    }

    @Test
    public void growthBarCountsFromTheCurrentLevel() throws Exception {
        server.state().insert("member_levels", row("type", "gold", "name", "黄金会员", "up_healthy", "1000", "price", "199"));
        Map<String, Object> me = server.state().find("member_users", "uid", "1");
        me.put("nowlevel", "白银会员");
        // Numbers in these rows are strings, matching how the assertions in this class read them
        // back.
        me.put("health_value", "700");
        MyGrowupActivity growup = Robolectric.buildActivity(MyGrowupActivity.class).setup().get();
        TextView score = growup.findViewById(R.id.member_score);
        assertTrue(StartServer.waitFor(() -> "700".contentEquals(score.getText())));
        // 白银 500 到黄金 1000：700 走了 200
        ProgressBar bar = growup.findViewById(R.id.health_progress);
        assertEquals(500, bar.getMax());
        assertEquals(200, bar.getProgress());
    }

    @Test
    public void detailsThatArriveAfterLeavingAreDropped() throws Exception {
        // 替身处理请求时要取 state 的锁：拿着它，明细就在页面关闭后才到，处理它不得崩溃
        synchronized (server.state()) {
            // The whole create-to-destroy cycle runs while the lock is held, so the server cannot
            // answer the detail request before the page is gone.
            ActivityController<HealthValueDetialActivity> detail = Robolectric.buildActivity(HealthValueDetialActivity.class).setup();
            detail.pause().stop().destroy();
        }
        long left = System.currentTimeMillis();
        // After the lock is released, the wait of just over a second gives the late reply time to
        // be handled before the test ends.
        assertTrue(StartServer.waitFor(() -> System.currentTimeMillis() - left > 1000));
    }

    @Test
    public void exchangeHealthValueForALevel() throws Exception {
        // 600 covers silver's 500 and should leave 600 − 500 = 100 after the exchange.
        server.state().find("member_users", "uid", "1").put("health_value", "600");
        openClub();
        club.findViewById(R.id.member_club_my_groupup_btn).performClick();
        MyGrowupActivity growup = follow(club, MyGrowupActivity.class);
        growup.findViewById(R.id.health_exchange).performClick();
        HealthValueExChangeActivity exchange = follow(growup, HealthValueExChangeActivity.class);
        ListView levels = exchange.findViewById(R.id.upgrade_list);
        assertTrue(StartServer.waitFor(() -> levels.getChildCount() > 0 && levels.getChildAt(0).findViewById(R.id.exchange_detial) != null));
        levels.getChildAt(0).findViewById(R.id.exchange_detial).performClick();

        MemberUpRightsHealthyActivity up = follow(exchange, MemberUpRightsHealthyActivity.class);
        TextView need = up.findViewById(R.id.member_value_need);
        // The cost shown must be silver's 500.
        assertTrue(StartServer.waitFor(() -> "500健康值".contentEquals(need.getText())));
        up.findViewById(R.id.member_up_btn).performClick();
        // Upgrading first asks for confirmation in a dialog. A second dialog then reports 升级成功,
        // and its confirm button closes the page.
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_positive_btn).performClick();
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "升级成功")));
        ShadowDialog.getLatestDialog().findViewById(R.id.custom_alert_dialog_comfirm_btn).performClick();
        assertTrue(up.isFinishing());
        Map<String, Object> me = server.state().find("member_users", "uid", "1");
        assertEquals("白银会员", me.get("nowlevel"));
        assertEquals("100", me.get("health_value"));
    }

    @Test
    public void signInOncePerDay() throws Exception {
        openClub();
        club.findViewById(R.id.title_right_layout).performClick();
        MemberAttendanceActivity attendance = follow(club, MemberAttendanceActivity.class);
        RecyclerView week = attendance.findViewById(R.id.member_ae_recycler);
        assertTrue(StartServer.waitFor(() -> week.getAdapter().getItemCount() == 8));

        attendance.findViewById(R.id.member_ae_btn).performClick();
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof SignSuccessDialog));
        // A sign-in adds 20, so 120 becomes 140, and today's cell must then show its signed mark.
        assertEquals("140", server.state().find("member_users", "uid", "1").get("health_value"));
        assertTrue(StartServer.waitFor(() -> today(week).findViewById(R.id.attendance_week_item_signed).getVisibility() == View.VISIBLE));

        // A second tap on the same day is refused with a toast containing 已经签到, and the value
        // stays 140.
        attendance.findViewById(R.id.member_ae_btn).performClick();
        assertTrue(StartServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).contains("已经签到")));
        assertEquals("140", server.state().find("member_users", "uid", "1").get("health_value"));
    }

    @Test
    public void savedAutoSignSwitchTurnsOffOnTap() throws Exception {
        // The saved switch is true before the page opens, so a single tap must store false.
        Constant.editSharedPreferences("AUTO_OPEN_SIGN", true, RuntimeEnvironment.getApplication());
        MemberAttendanceActivity attendance = Robolectric.buildActivity(MemberAttendanceActivity.class).setup().get();
        attendance.findViewById(R.id.attendance_switch_btn).performClick();
        assertFalse(Constant.getSharedPreferencesValueByKeyBoolean(attendance, "AUTO_OPEN_SIGN"));
    }

    @Test
    public void openingATaskEarnsItsHealthValue() throws Exception {
        openClub();
        ((ViewGroup) club.findViewById(R.id.member_club_ad_layout)).getChildAt(0).performClick();
        MemberTaskActivity tasks = follow(club, MemberTaskActivity.class);
        RecyclerView list = tasks.findViewById(R.id.recycler_view);
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(list, "阅读健康资讯")));

        list.getChildAt(0).findViewById(R.id.member_task_item_state_todo).performClick();
        Intent page = StartServer.started(tasks, DisplayActivity.class);
        assertEquals("https://m.health-portal.example/healthtip", page.getStringExtra("url"));
        assertTrue(StartServer.waitFor(() -> "150".equals(server.state().find("member_users", "uid", "1").get("health_value"))));
    }

    @Test
    public void drawSpendsHealthValueAndStopsOnThePrize() throws Exception {
        // 奖品都不带健康值：抽后健康值只减抽奖所耗
        server.state().table("member_prizes").clear();
        // Eight prizes, one for each of the eight wheel cells checked below.
        String[] names = {"10健康值", "体检券", "谢谢参与", "血压计", "20健康值", "再抽一次", "体温计", "50健康值"};
        for (String n : names) {
            server.state().insert("member_prizes", row("name", n, "img", "", "type", 1));
        }
        openClub();
        ((ViewGroup) club.findViewById(R.id.member_club_ad_layout)).getChildAt(1).performClick();
        LuckDrawActivity draw = follow(club, LuckDrawActivity.class);
        TextView left = draw.findViewById(R.id.left_reward_num);
        // The counter starts with the draws left: 2次 before the first draw.
        assertTrue(StartServer.waitFor(() -> left.getText().toString().startsWith("2次")));

        draw.findViewById(R.id.start_luck_draw).performClick();
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof LuckDrawDialog));
        // The server writes each draw to member_draws. Row 0 names the prize won, which the result
        // dialog must show.
        String won = String.valueOf(server.state().table("member_draws").get(0).get("name"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(StartServer.containsText(dialog.getWindow().getDecorView(), won));
        // The draw costs 50 and the won prize adds nothing, so 120 becomes 70 and the draws left
        // drop to 1.
        assertEquals("70", server.state().find("member_users", "uid", "1").get("health_value"));
        assertTrue(left.getText().toString().startsWith("1次"));
        // 转盘停在抽中的奖品上：停下的一格（不可用）显示该奖品
        int[] cells = {R.id.luck_image_one, R.id.luck_image_two, R.id.luck_image_three, R.id.luck_image_four,
                R.id.luck_image_five, R.id.luck_image_six, R.id.luck_image_seven, R.id.luck_image_eigth};
        int stopped = 0;
        for (int cell : cells) {
            if (!draw.findViewById(cell).isEnabled()) {
                stopped++;
                assertTrue(StartServer.containsText(draw.findViewById(cell), won));
            }
        }
        // Exactly one cell may be disabled: the one the wheel stopped on.
        assertEquals(1, stopped);

        // 健康值不够一次抽奖时被拒绝，不再扣减
        server.state().find("member_users", "uid", "1").put("health_value", "20");
        draw.findViewById(R.id.start_luck_draw).performClick();
        assertTrue(StartServer.waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("健康值不足")));
        // The refused draw must not write a second row to member_draws.
        assertEquals(1, server.state().table("member_draws").size());
        assertEquals("20", server.state().find("member_users", "uid", "1").get("health_value"));
    }

    /** 打开会员俱乐部，等到“赚健康值”的三个入口（任务、抽奖、签到）载入。 */
    private void openClub() throws Exception {
        club = Robolectric.buildActivity(MemberClubActivity.class).setup().get();
        ViewGroup ads = club.findViewById(R.id.member_club_ad_layout);
        assertTrue(StartServer.waitFor(() -> ads.getChildCount() == 3));
    }

    /** 本周从周一排起，今天是第 dayOfWeek 格。 */
    private static View today(RecyclerView week) {
        // getDayOfWeek().getValue() runs from 1 for Monday to 7 for Sunday. For example, Wednesday
        // is 3, which maps to child 2.
        return week.getChildAt(java.time.LocalDate.now().getDayOfWeek().getValue() - 1);
    }

    /**
     * Builds a mutable map from alternating keys and values. For example, row("uid", "1", "type",
     * "x") gives {uid=1, type=x}. The arguments must come in pairs.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /**
     * StartServer.started supplies the Intent that started the given class; the activity is then
     * built from it through full setup.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) throws Exception {
        Intent next = StartServer.started(from, type);
        assertNotNull(next);
        return Robolectric.buildActivity(type, next).setup().get();
    }
}
