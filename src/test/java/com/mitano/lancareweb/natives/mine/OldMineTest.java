package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.membersystem.MemberClubActivity;
import com.mitano.lancareweb.natives.outpatientpay.OutpatientPayListActivity;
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

import stubserver.Reply;
import stubserver.StubServer;

/** 旧版“我的”：会员登录后打开，菜单取自服务器、入口打开各自页面；旧页面按会员等级显示，新订单标记随待支付订单。 */
@RunWith(RobolectricTestRunner.class)
public class OldMineTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("member");
        HashMap<String, String> user = new HashMap<>();
        user.put("full_name", "王会员");
        user.put("user_role", "1");
        user.put("level", "金卡会员");
        user.put("mealleftday", "30");
        user.put("family_doctor_name", "张医生");
        LoginManager.saveLoginAndInfo(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void mineListsServerMenuAndOpensEntries() throws Exception {
        server.state().insert("oldhome_menus", Reply.obj("name", "门诊缴费", "link", "门诊缴费", "img", "", "my", 1, "order", 1));
        MineActivity mine = Robolectric.buildActivity(MineActivity.class).setup().get();
        RecyclerView list = mine.ac_mine_list;
        assertTrue(StartServer.waitFor(() -> row(list, "门诊缴费") != null));
        assertTrue(StartServer.containsText(list, "张医生"));

        row(list, "门诊缴费").findViewById(com.mitano.lancareweb.R.id.item_mine_content_layout).performClick();
        assertNotNull(StartServer.started(mine, OutpatientPayListActivity.class));
        row(list, "王会员").performClick();
        assertNotNull(StartServer.started(mine, BaseInfoActivity.class));
    }

    @Test
    public void oldMineShowsLevelAndNewOrdersAndOpensMemberClub() throws Exception {
        ActivityController<MineActivityOld> c = Robolectric.buildActivity(MineActivityOld.class).setup();
        MineActivityOld old = c.get();
        assertEquals(View.VISIBLE, old.level_member.getVisibility());
        assertEquals(View.VISIBLE, old.out_patient_pay.getVisibility());
        assertEquals("张医生", old.txt_home_doctor_name.getText().toString());
        assertTrue(StartServer.waitFor(() -> old.txt_new_order.getVisibility() == View.GONE));

        server.state().insert("member_orders", Reply.obj("uid", "1", "level", "2", "amount", "99", "status", "unpaid"));
        c.pause().resume();
        assertTrue(StartServer.waitFor(() -> old.txt_new_order.getVisibility() == View.VISIBLE));

        StartServer.containsText(old.getWindow().getDecorView(), "会员中心");
        withText(old.getWindow().getDecorView(), "会员中心").performClick();
        assertNotNull(StartServer.started(old, MemberClubActivity.class));
    }

    /** 列表中含文字 text 的行。 */
    private static View row(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (StartServer.containsText(list.getChildAt(i), text)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        if (v instanceof android.widget.TextView && text.contentEquals(((android.widget.TextView) v).getText())) {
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
