/*
 * Tests group notices on the stub server, using the group that StartServer.group sets up for users
 * 1 and 101, which the tests address as id 7. In the owner path the test opens the group chat,
 * taps settings and opens the notice screen from there. It toggles edit, types, toggles again to
 * publish and confirms in a dialog, then checks the notice saved in home_groups and the settings
 * screen's text after the result comes back. In the member path the test logs in as 101, sets the
 * stored notice and expects the notice screen to show it without an edit button.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.util.StringUtils;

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
 * 群公告：群主从群聊进入群设置、打开群公告，编辑并确认发布后服务器存下公告，群设置页显示新公告。
 */
@RunWith(RobolectricTestRunner.class)
public class ChatPublicActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        StartServer.group(server, "1", "101");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void ownerPublishesNoticeShownInGroupSettings() throws Exception {
        Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", "7").putExtra("userName", "高血压群").putExtra("sessiontype", 2);
        NewRcsttChatRoomActivity chat = Robolectric.buildActivity(NewRcsttChatRoomActivity.class, chatIntent).setup().get();
        chat.findViewById(R.id.set_button).performClick();
        // started fetches the intent the chat screen launched; replaying it builds the settings
        // screen with the extras the app set.
        Intent setIntent = StartServer.started(chat, GroupSetActivity.class);
        final GroupSetActivity groupSet = Robolectric.buildActivity(GroupSetActivity.class, setIntent).setup().get();
        final TextView title = groupSet.findViewById(R.id.txt_patient_name);
        // The "(2)" suffix counts the owner and the one member.
        assertTrue(StartServer.waitFor(() -> title.getText().toString().endsWith("(2)")));

        groupSet.findViewById(R.id.chat_public_layout).performClick();
        Intent publicIntent = StartServer.started(groupSet, ChatPublicActivity.class);
        final ChatPublicActivity notice = Robolectric.buildActivity(ChatPublicActivity.class, publicIntent).setup().get();
        final View edit = notice.findViewById(R.id.edit_bt);
        // Polled because the edit button becomes visible only after an asynchronous load.
        assertTrue(StartServer.waitFor(() -> edit.getVisibility() == View.VISIBLE));
        // The first click enters edit mode; the second click, after typing, starts publishing.
        edit.performClick();
        ((EditText) notice.findViewById(R.id.chat_public_content)).setText("周六上午义诊，请提前预约");
        edit.performClick();
        // Idling the main looper lets the posted confirmation dialog appear before it is fetched.
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok).performClick();

        assertTrue(StartServer.waitFor(notice::isFinishing));
        assertEquals("周六上午义诊，请提前预约",
                StringUtils.unicodeToUtf8(String.valueOf(server.state().find("home_groups", "id", "7").get("notice"))));
        // Even a cancelled result with no data must make the settings screen show the new notice,
        // as the wait below requires.
        shadowOf(groupSet).receiveResult(publicIntent, Activity.RESULT_CANCELED, null);
        final TextView shown = groupSet.findViewById(R.id.chat_group_name_txt);
        assertTrue(StartServer.waitFor(() -> shown.getVisibility() == View.VISIBLE
                && "周六上午义诊，请提前预约".equals(shown.getText().toString())));
    }

    @Test
    public void memberSeesServerNoticeReadOnly() throws Exception {
        // Logging in as 101 replaces the session, so the current user is not the group owner.
        StartServer.login(server, RuntimeEnvironment.getApplication(), "101", "王会员");
        // find returns the stored row itself, so put changes what the server sends back.
        server.state().find("home_groups", "id", "7").put("notice", "原公告");
        Intent chatIntent = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", "7").putExtra("userName", "高血压群").putExtra("sessiontype", 2);
        Robolectric.buildActivity(NewRcsttChatRoomActivity.class, chatIntent).setup();
        // 群聊页取来的公告，非群主只能查看，没有编辑按钮
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatPublicActivity.class)
                .putExtra("gid", "7").putExtra("isedit", false);
        final ChatPublicActivity notice = Robolectric.buildActivity(ChatPublicActivity.class, intent).setup().get();
        final EditText content = notice.findViewById(R.id.chat_public_content);
        assertTrue(StartServer.waitFor(() -> "原公告".equals(content.getText().toString())));
        // assertNotEquals accepts both GONE and INVISIBLE.
        assertNotEquals(View.VISIBLE, notice.findViewById(R.id.edit_bt).getVisibility());
    }
}
