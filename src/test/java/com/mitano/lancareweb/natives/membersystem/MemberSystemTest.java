/*
 * Drives the member-system screen against a server that holds one gold level with two rights,
 * while the stored user level is "银卡会员". setUp logs in as "member", writes that level to shared
 * preferences and inserts the gold row. Each test builds the activity and waits until the list
 * adapter holds four items before acting. The first test checks the requirement text, switching
 * between levels, the toast for a level the server lacks, and the dialog for a right. The second
 * holds the server state's lock so the right's request can only finish after the activity is
 * destroyed, then checks that no dialog shows.
 */
package com.mitano.lancareweb.natives.membersystem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 旧版会员体系：按服务器所存等级对比条件与权益，切换所看等级，点权益看各等级的说明。 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h2000dp")
public class MemberSystemTest {
    /**
     * A new server is started in setUp for each test and stopped in tearDown, so state inserted by
     * one test never reaches the next.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("member");
        // This stored level is why the silver label is expected to be disabled on first load,
        // which marks it as the level being shown.
        Constant.editSharedPreferences("level", "银卡会员", RuntimeEnvironment.getApplication());
        // LinkedHashMap keeps insertion order, and the rights list keeps its order too, so "专属客服"
        // is adapter position 1 and "优先就诊" is position 2.
        Map<String, Object> gold = new LinkedHashMap<>();
        gold.put("type", "gold");
        gold.put("name", "黄金会员");
        // This value is what the requirement list is checked for once the rows are bound.
        gold.put("up_healthy", "2000");
        gold.put("price", "299");
        // Two rights plus a header and a footer give the item count of 4 that both tests wait for.
        gold.put("access", List.of(right("kefu", "专属客服", "一对一健康咨询"), right("youxian", "优先就诊", "预约优先安排")));
        server.state().insert("member_levels", gold);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void compareLevelsAndOpenARight() throws Exception {
        // setup() runs create, start and resume, so the screen's first request has been sent when
        // this returns.
        MemberSystemActivity screen = Robolectric.buildActivity(MemberSystemActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.member_list);
        // 头、两项权益、尾
        assertTrue(StartServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        // The item count can be reached before the rows carry text, so this waits separately for
        // the second right's title.
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(list, "优先就诊")));
        assertTrue(StartServer.containsText(list.findViewById(R.id.require_list), "2000"));
        assertFalse(list.findViewById(R.id.sliver_text).isEnabled());

        // Picking gold is expected to disable the gold label, so the disabled state moves from
        // silver to gold.
        list.findViewById(R.id.gold_member).performClick();
        assertTrue(StartServer.waitFor(() -> !list.findViewById(R.id.gold_text).isEnabled()));
        // No "vip" row exists in member_levels, so the screen answers with the "没有该等级" toast
        // instead of switching.
        list.findViewById(R.id.vip_member).performClick();
        assertTrue(StartServer.waitFor(() -> "没有该等级".equals(ShadowToast.getTextOfLatestToast())));

        // Position 2 is the second right, which is why the dialog title must be "优先就诊".
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.all).performClick();
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() instanceof MemberSystemDialog
                && ShadowDialog.getLatestDialog().isShowing()));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("优先就诊", ((TextView) dialog.findViewById(R.id.title)).getText().toString());
        // The dialog lists each level: levels without this right show "不享有", and gold shows the
        // right's introduce text.
        assertTrue(StartServer.containsText(dialog.findViewById(R.id.member_level_list), "不享有"));
        assertTrue(StartServer.containsText(dialog.findViewById(R.id.member_level_list), "预约优先安排"));
    }

    @Test
    public void aRightThatArrivesAfterLeavingOpensNoDialog() throws Exception {
        ActivityController<MemberSystemActivity> controller = Robolectric.buildActivity(MemberSystemActivity.class).setup();
        RecyclerView list = controller.get().findViewById(R.id.member_list);
        assertTrue(StartServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4));
        // 替身处理请求时要取 state 的锁：拿着它，说明就在页面关闭后才到
        synchronized (server.state()) {
            // The click sends the right's request, and the server cannot handle it until this
            // block releases the lock. Destroying inside the block guarantees the screen is gone
            // before any reply arrives.
            list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.all).performClick();
            controller.pause().stop().destroy();
        }
        // Waits one second of wall time so the delayed reply has time to arrive and be handled
        // before the dialog check.
        long left = System.currentTimeMillis();
        assertTrue(StartServer.waitFor(() -> System.currentTimeMillis() - left > 1000));
        Dialog dialog = ShadowDialog.getLatestDialog();
        // getLatestDialog may return null or an unrelated dialog, and instanceof is false for
        // null, so the check only fails if a shown MemberSystemDialog exists.
        assertFalse(dialog instanceof MemberSystemDialog && dialog.isShowing());
    }

    /**
     * Builds one right entry with alias, title and introduce, in the key order the server stores
     * it.
     */
    private static Map<String, Object> right(String alias, String title, String introduce) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("alias", alias);
        m.put("title", title);
        m.put("introduce", introduce);
        m.put("icon", "");
        return m;
    }
}
