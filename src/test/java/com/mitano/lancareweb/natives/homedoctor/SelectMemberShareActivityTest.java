/*
 * Tests sharing a link from the share picker, which is opened with a link extra and a title extra.
 * In the member case, the picker's first row is tapped and confirmed, and the chat it starts must
 * carry the link. Once that chat room is built, the link must appear in the server's messages
 * addressed to that member. In the group case, the picker hands off to the group list with the
 * same link, and confirming a group opens its group chat and finishes the share page.
 */
package com.mitano.lancareweb.natives.homedoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;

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
 * 分享给会员/群（健康圈详情的分享菜单打开）：选会员或群并确认后进入聊天，聊天把链接作为消息发出，分享页随之关闭。
 */
@RunWith(RobolectricTestRunner.class)
public class SelectMemberShareActivityTest {
    /**
     * The same value goes into the intent and is compared with the chat's shareUrl and with the
     * stored message content.
     */
    private static final String LINK = "https://m.app.example/circle/detail?id=5";
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 等确认框显示出来（窗口挂上）再点“确定” */
    private static void confirm() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
    }

    private SelectMemberShareActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectMemberShareActivity.class)
                .putExtra("linkUrl", LINK).putExtra("shareTitle", "控糖小知识");
        return Robolectric.buildActivity(SelectMemberShareActivity.class, intent).setup().get();
    }

    @Test
    public void linkSharedWithPickedMemberIsSentInTheirChat() throws Exception {
        // Called only in the member test, before the share page opens; the group test does not
        // check stored messages.
        StartServer.openChat("张医生", "1");
        SelectMemberShareActivity activity = open();
        final RecyclerView list = activity.findViewById(R.id.ac_select_member_list);
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getItemCount() == 2));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.layout).performClick();
        confirm();

        Intent chat = StartServer.started(activity, NewRcsttChatRoomActivity.class);
        assertEquals(LINK, chat.getStringExtra("shareUrl"));
        final String uid = chat.getStringExtra("uid");
        // The message check starts only after the chat room is built from the started intent, so
        // it is the chat room, not the share page, that puts the link on the server.
        Robolectric.buildActivity(NewRcsttChatRoomActivity.class, chat).setup();
        assertTrue(StartServer.waitFor(() -> server.state().table("messages").stream()
                .anyMatch(m -> LINK.equals(m.get("content")) && uid.equals(String.valueOf(m.get("touserid"))))));
    }

    @Test
    public void linkSharedWithGroupClosesSharePage() throws Exception {
        // Creates a group holding only the doctor, so the group list must show exactly this one
        // row.
        StartServer.group(server, "1").put("ctime", 1700000000000L);

        SelectMemberShareActivity share = open();
        share.findViewById(R.id.ac_select_group).performClick();
        Intent intent = StartServer.started(share, SelectGroupActivity.class);
        assertEquals(LINK, intent.getStringExtra("linkUrl"));
        SelectGroupActivity groups = Robolectric.buildActivity(SelectGroupActivity.class, intent).setup().get();
        final RecyclerView list = groups.findViewById(R.id.ac_select_group_list);
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getItemCount() == 1));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        confirm();

        Intent chat = StartServer.started(groups, NewRcsttChatRoomActivity.class);
        assertEquals(LINK, chat.getStringExtra("shareUrl"));
        assertEquals("7", chat.getStringExtra("uid"));
        assertEquals(2, chat.getIntExtra("sessiontype", 0));
        // The share page is not touched after the hand-off, so its finishing is driven by the
        // group flow; waitFor allows it to happen after the chat starts.
        assertTrue(StartServer.waitFor(share::isFinishing));
    }
}
