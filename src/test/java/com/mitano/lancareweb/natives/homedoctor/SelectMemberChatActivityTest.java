/*
 * Covers starting a chat from the member picker reached through the home fragment's pop-up menu.
 * openFromHome opens the menu, taps its start-chat entry, builds the picker from the resulting
 * intent and waits for two members; pick lays the list out and taps one row. Picking two members
 * and confirming must create a group (sessiontype 2). Its chat must carry the new group's id and
 * name, and its members must be exactly the doctor and the two picks. Picking one member must open
 * a private chat (sessiontype 1) and create no group.
 */
package com.mitano.lancareweb.natives.homedoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.homedoctor.frament.HomeFragment;
import com.mitano.lancareweb.natives.service.WebSocketService;
import com.mitano.lancareweb.natives.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * 发起聊天：主页菜单“发起会话”选人，选两位建群并进入群聊，只选一位直接单聊。
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMemberChatActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        // 已通过医生资质认证
        Constant.editSharedPreferences("is_reg_doctor", "1", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 主页右上角菜单里的“发起会话”，打开选人页并等会员列表载入 */
    private SelectMemberChatActivity openFromHome() throws Exception {
        HomeDoctorActivity home = Robolectric.buildActivity(HomeDoctorActivity.class).setup().get();
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                f.getView().findViewById(R.id.ll_arrow_box).performClick();
            }
        }
        // The menu is shown as a PopupWindow, so its entry is reached through the latest pop-up
        // the application shadow recorded rather than through the activity's views.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.pop_make_chat).performClick();
        Intent intent = StartServer.started(home, SelectMemberChatActivity.class);
        SelectMemberChatActivity activity = Robolectric.buildActivity(SelectMemberChatActivity.class, intent).setup().get();
        final RecyclerView list = activity.findViewById(R.id.ac_select_member_list);
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getItemCount() == 2));
        return activity;
    }

    /**
     * Lays the list out before each pick because view holders exist only after layout. The click
     * goes to the row's inner layout view, which this test relies on as the selection target.
     */
    private static void pick(SelectMemberChatActivity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.ac_select_member_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layout).performClick();
    }

    @Test
    public void twoPickedMembersStartGroupChat() throws Exception {
        SelectMemberChatActivity activity = openFromHome();
        // Only the group test waits for the chat connection, since its membership check below
        // reads changes made over that connection.
        assertTrue(StartServer.waitFor(() -> WebSocketService.getInstance().isConnected()));
        pick(activity, 0);
        pick(activity, 1);
        // The title bar's menu view acts as confirm; with two picks it leads to group creation.
        activity.findViewById(R.id.title_layout_menu).performClick();

        Intent chat = StartServer.started(activity, NewRcsttChatRoomActivity.class);
        assertEquals(2, chat.getIntExtra("sessiontype", 0));
        String gid = chat.getStringExtra("uid");
        Map<String, Object> group = server.state().find("home_groups", "id", gid);
        assertEquals(group.get("name"), chat.getStringExtra("userName"));
        // 建群后聊天连接上的入群通知（成员 id 逗号相连）不多出成员
        Thread.sleep(500);
        List<Map<String, Object>> members = server.state().findAll("group_members", "gid", gid);
        assertEquals(3, members.size());
        // String.matches needs the whole value to match, so a uid such as 101,102 from a joined
        // notice fails here while 1, 101 and 102 pass.
        assertTrue(members.stream().allMatch(m -> String.valueOf(m.get("uid")).matches("1|101|102")));
    }

    @Test
    public void onePickedMemberOpensPrivateChat() throws Exception {
        SelectMemberChatActivity activity = openFromHome();
        pick(activity, 0);
        activity.findViewById(R.id.title_layout_menu).performClick();

        Intent chat = StartServer.started(activity, NewRcsttChatRoomActivity.class);
        assertEquals(1, chat.getIntExtra("sessiontype", 0));
        assertTrue(chat.getStringExtra("uid").matches("101|102"));
        // Checks that no group row with userid 1 exists, so a single pick must not create a group
        // on the server.
        assertTrue(server.state().table("home_groups").stream().noneMatch(g -> "1".equals(String.valueOf(g.get("userid")))));
    }
}
