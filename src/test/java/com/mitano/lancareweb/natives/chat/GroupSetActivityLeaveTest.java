/*
 * Tests the destructive actions in GroupSetActivity for group "7": clearing the chat history,
 * dismissing the group and leaving it. setUp builds the group with uids "1" and "2" and stores one
 * group message, "900", from uid 2. Each test logs in for itself, so the same group can be seen by
 * its owner "1" or by the plain member "2". openChat opens the group chat and openGroupSet opens
 * settings from it and waits for the exit button text. confirm presses "yes" on the newest dialog.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * 群设置里的清空聊天记录、群主解散群、成员退群。
 */
@RunWith(RobolectricTestRunner.class)
public class GroupSetActivityLeaveTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.group(server, "1", "2");
        Map<String, Object> msg = new HashMap<>();
        msg.put("id", "900");
        msg.put("type", "send_to_group");
        msg.put("fromuserid", "2");
        msg.put("fromusername", "李医生");
        msg.put("touserid", "7");
        msg.put("tousername", "高血压群");
        msg.put("content", "本周随访名单已更新");
        msg.put("contenttype", 1);
        msg.put("sessiontype", 2);
        msg.put("ctime", System.currentTimeMillis());
        // Message 900 is what the clear-history test first waits to see loaded and then expects
        // the server to delete.
        server.state().table("messages").add(msg);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private boolean inGroup(String uid) {
        // Both sides are compared as strings, so a uid stored as a number or as a string matches
        // either way.
        return server.state().findAll("group_members", "gid", "7").stream().anyMatch(m -> uid.equals(String.valueOf(m.get("uid"))));
    }

    private GroupSetActivity openGroupSet(Activity from) throws Exception {
        from.findViewById(R.id.set_button).performClick();
        // The settings intent is taken from what the chat activity started, then built into a real
        // activity.
        Intent intent = StartServer.started(from, GroupSetActivity.class);
        GroupSetActivity activity = Robolectric.buildActivity(GroupSetActivity.class, intent).setup().get();
        final TextView exit = activity.findViewById(R.id.ac_group_exit_group);
        // The two possible labels, "解散并退出" for the owner and "删除并退出" for a member, both end in
        // "退出". The wait therefore confirms the role has loaded without assuming which role it is.
        assertTrue(StartServer.waitFor(() -> exit.getText().toString().endsWith("退出")));
        return activity;
    }

    private NewRcsttChatRoomActivity openChat() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", "7").putExtra("userName", "高血压群").putExtra("sessiontype", 2);
        return Robolectric.buildActivity(NewRcsttChatRoomActivity.class, intent).setup().get();
    }

    private static void confirm() {
        // Idling first runs any posted step, so the confirmation dialog already exists when
        // getLatestDialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
    }

    @Test
    public void clearedHistoryLeavesChatEmpty() throws Exception {
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        final NewRcsttChatRoomActivity chat = openChat();
        // The chat must hold message 900 before clearing, otherwise an empty list at the end would
        // prove nothing.
        assertTrue(StartServer.waitFor(() -> chat.list.stream().anyMatch(c -> "900".equals(c.getMessageId()))));
        chat.findViewById(R.id.set_button).performClick();
        // Settings are opened for a result, and this same intent is handed back in receiveResult
        // below.
        Intent settings = shadowOf(chat).getNextStartedActivityForResult().intent;
        GroupSetActivity groupSet = Robolectric.buildActivity(GroupSetActivity.class, settings).setup().get();

        groupSet.findViewById(R.id.ac_clear_group_session).performClick();
        confirm();
        assertTrue(StartServer.waitFor(() -> server.state().find("messages", "id", "900") == null));
        groupSet.findViewById(R.id.back_button).performClick();
        // Leaving settings with back_button after a clear must report RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(groupSet).getResultCode());
        shadowOf(chat).receiveResult(settings, Activity.RESULT_OK, shadowOf(groupSet).getResultIntent());
        // Checked right after receiveResult, with no wait, so the chat must empty its list while
        // it handles the result.
        assertTrue(chat.list.isEmpty());
    }

    @Test
    public void ownerDismissesGroup() throws Exception {
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        GroupSetActivity groupSet = openGroupSet(openChat());
        assertEquals("解散并退出", ((TextView) groupSet.findViewById(R.id.ac_group_exit_group)).getText().toString());

        groupSet.findViewById(R.id.ac_group_exit_group).performClick();
        confirm();
        // Dismissing returns to HomeDoctorActivity and removes the group row and every member row
        // for gid 7.
        assertNotNull(StartServer.started(groupSet, HomeDoctorActivity.class));
        assertNull(server.state().find("home_groups", "id", "7"));
        assertTrue(server.state().findAll("group_members", "gid", "7").isEmpty());
    }

    @Test
    public void memberLeavesGroup() throws Exception {
        StartServer.login(server, RuntimeEnvironment.getApplication(), "2", "李医生");
        GroupSetActivity groupSet = openGroupSet(openChat());
        assertEquals("删除并退出", ((TextView) groupSet.findViewById(R.id.ac_group_exit_group)).getText().toString());

        groupSet.findViewById(R.id.ac_group_exit_group).performClick();
        confirm();
        assertNotNull(StartServer.started(groupSet, HomeDoctorActivity.class));
        // Only uid 2 is removed. The owner stays and the group row remains.
        assertTrue(!inGroup("2") && inGroup("1"));
        assertNotNull(server.state().find("home_groups", "id", "7"));
    }
}
