/*
 * Checks the path from the home session list, through the session search screen, into a chat.
 * setUp seeds unread messages from members 101 and 102. The test waits until the home fragment
 * lists member 102's session, then taps the search box and builds the search screen from the
 * intent that tap started. It types a word found only in 102's last message and expects exactly
 * one hit, whose click opens a private chat with 102.
 */
package com.mitano.lancareweb.natives.homedoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.homedoctor.frament.HomeFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * 会话搜索：主页从服务器取到的会话存进本地库，搜索页按名称或最后一条消息找出会话并打开聊天。
 */
@RunWith(RobolectricTestRunner.class)
public class SearchChatSessionActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        say("900", "101", "王会员", "医生您好");
        say("901", "102", "赵会员", "今天血糖偏高");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Appends a raw row to the messages table instead of calling insert. The row uses sessiontype
     * 1, the value the chat asserts for private sessions, and isread 0 for unread.
     */
    private void say(String id, String from, String fromName, String content) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("id", id);
        msg.put("type", "say");
        msg.put("fromuserid", from);
        msg.put("fromusername", fromName);
        msg.put("touserid", "1");
        msg.put("tousername", "张医生");
        msg.put("content", content);
        msg.put("contenttype", 1);
        msg.put("sessiontype", 1);
        msg.put("ctime", System.currentTimeMillis());
        msg.put("isread", 0);
        server.state().table("messages").add(msg);
    }

    @Test
    public void sessionFoundByLastMessageOpensItsChat() throws Exception {
        HomeDoctorActivity home = Robolectric.buildActivity(HomeDoctorActivity.class).setup().get();
        HomeFragment fragment = null;
        // Keeps the last HomeFragment found; if none is attached, the later wait dereferences null
        // and the test errors.
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                fragment = (HomeFragment) f;
            }
        }
        final HomeFragment sessions = fragment;
        // Waiting for session 102 is what makes the search below meaningful, since the search runs
        // over sessions the home screen has already stored.
        assertTrue(StartServer.waitFor(() -> sessions.getDataList().stream().anyMatch(s -> "102".equals(s.getSessionId()))));
        sessions.getView().findViewById(R.id.item_search_edit).performClick();
        Intent search = StartServer.started(home, SearchChatSessionActivity.class);
        assertNotNull(search);

        SearchChatSessionActivity activity = Robolectric.buildActivity(SearchChatSessionActivity.class, search).setup().get();
        ((EditText) activity.findViewById(R.id.ac_search_session_edit)).setText("血糖");
        RecyclerView list = activity.findViewById(R.id.ac_search_session_list);
        // RecyclerView creates view holders only during layout, so without measure and layout the
        // findViewHolderForAdapterPosition call below returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The count is checked right after setText with no wait, so filtering has to happen
        // synchronously on the text change.
        assertEquals(1, list.getAdapter().getItemCount());
        assertTrue(StartServer.containsText(list, "今天血糖偏高"));

        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent chat = StartServer.started(activity, NewRcsttChatRoomActivity.class);
        assertEquals("102", chat.getStringExtra("uid"));
        assertEquals(1, chat.getIntExtra("sessiontype", 0));
    }
}
