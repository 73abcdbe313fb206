/*
 * Tests the session list that ChatSessionActivity shows, using a stub server with doctor "1"
 * logged in. The single test stores one message from member "101" in the server's messages table
 * and connects both sides to the chat server. It then waits for session_list to show exactly one
 * row carrying that message. Clicking the row must start exactly one NewRcsttChatRoomActivity for
 * that member. A later member frame must update the same row instead of adding a second one.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;


import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import stubserver.StubServer;

/** 旧版首页“即时消息”打开的会话列表：服务器的会话列出，点一行打开一次聊天；新消息经聊天服务器更新会话。 */
@RunWith(RobolectricTestRunner.class)
public class ChatSessionActivityTest {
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

    @Test
    public void serverSessionIsListedAndOpensOneChat() throws Exception {
        // The row holds the same fields as a "say" frame: contenttype 0 and sessiontype 1, the
        // single-chat session type the chat tests use.
        Map<String, Object> msg = new HashMap<>();
        msg.put("id", "900");
        msg.put("fromuserid", "101");
        msg.put("fromusername", "王会员");
        msg.put("touserid", "1");
        msg.put("content", "医生您好");
        msg.put("contenttype", 0);
        msg.put("sessiontype", 1);
        msg.put("ctime", System.currentTimeMillis());
        server.state().table("messages").add(msg);
        // 医生与会员都已连上聊天服务器
        StartServer.openChat("张医生", "1");
        WebSocket member = StartServer.chatMember(server, "101", "王会员", new CopyOnWriteArrayList<>());

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatSessionActivity.class).putExtra("title", "即时消息");
        ChatSessionActivity activity = Robolectric.buildActivity(ChatSessionActivity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.session_list);
        // The adapter is checked for null first because the list may have no adapter until the
        // server's sessions are loaded.
        assertTrue(StartServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1));
        // Row 0 must show the latest message's text.
        assertTrue(StartServer.containsText(list.getAdapter().getView(0, null, list), "医生您好"));

        // getView(0, null, list) builds a fresh row view, so the click reaches whatever listener
        // the adapter sets on the row itself.
        list.getAdapter().getView(0, null, list).performClick();
        // Each getNextStartedActivity call takes one intent off Robolectric's queue, so the null
        // check after it proves the click started a single activity.
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewRcsttChatRoomActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("101", chat.getStringExtra("uid"));
        assertEquals("王会员", chat.getStringExtra("userName"));
        assertNull(shadowOf(activity).getNextStartedActivity());

        // 会员经聊天服务器发来新消息：列表里的会话随之更新
        member.send(new JSONObject().put("type", "say").put("id", "5001").put("fromuserid", "101")
                .put("fromusername", "王会员").put("touserid", "1").put("tousername", "张医生")
                .put("content", "明天几点复查").put("contenttype", 0).put("sessiontype", 1)
                .put("ctime", System.currentTimeMillis()).toString());
        // The count must stay 1 while the row text changes, so the new message updates the
        // existing session rather than appending another.
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getCount() == 1
                && StartServer.containsText(list.getAdapter().getView(0, null, list), "明天几点复查")));
        member.close(1000, null);
    }
}
