/*
 * Tests group chat in NewRcsttChatRoomActivity for group "7", owned by logged-in doctor "1", with
 * members 101 and 102 connected as chat-server clients. Each member's received frames are kept per
 * uid. got checks a member's frames for a send_to_group frame to group 7, and memberSays sends one
 * from a member's socket. The test checks that the doctor's text reaches both members. It also
 * checks that a member's message appears in the doctor's list under the right sender and is
 * relayed to the other member.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.service.WebSocketService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import stubserver.StubServer;

/**
 * 群聊：医生在群里发的消息经服务器转给每个群成员，成员在群里说的话出现在医生的群聊页。
 */
@RunWith(RobolectricTestRunner.class)
public class NewRcsttChatRoomActivityGroupTest {
    private StubServer server;
    private final Map<String, WebSocket> members = new HashMap<>();
    private final Map<String, List<JSONObject>> frames = new HashMap<>();

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        StartServer.group(server, "1", "101", "102");
        for (String uid : new String[]{"101", "102"}) {
            List<JSONObject> got = new CopyOnWriteArrayList<>();
            frames.put(uid, got);
            members.put(uid, StartServer.chatMember(server, uid, "会员" + uid, got));
        }
    }

    @After
    public void tearDown() {
        // 应用的聊天连接是单例，下个测试重新连上新的服务器
        WebSocketService.getInstance().closeSocket();
        for (WebSocket ws : members.values()) {
            ws.close(1000, null);
        }
        server.stop();
    }

    /**
     * Only "101" and "102" have lists. Any other uid makes frames.get return null and the loop
     * throw.
     */
    private boolean got(String uid, String content) {
        for (JSONObject f : frames.get(uid)) {
            // The frame must be a group frame addressed to group 7, not merely carry the same
            // text.
            if ("send_to_group".equals(f.optString("type")) && content.equals(f.optString("content"))
                    && "7".equals(f.optString("touserid"))) {
                return true;
            }
        }
        return false;
    }

    private NewRcsttChatRoomActivity openGroupChat() throws Exception {
        StartServer.openChat("张医生", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", "7").putExtra("userName", "高血压群").putExtra("sessiontype", 2);
        return Robolectric.buildActivity(NewRcsttChatRoomActivity.class, intent).setup().get();
    }

    /**
     * contenttype 1 and sessiontype 2 match the group messages stored in the other group tests.
     */
    private void memberSays(String uid, String id, String content) throws Exception {
        members.get(uid).send(new JSONObject().put("type", "send_to_group").put("id", id).put("fromuserid", uid)
                .put("fromusername", "会员" + uid).put("touserid", "7").put("tousername", "高血压群")
                .put("content", content).put("contenttype", 1).put("sessiontype", 2)
                .put("ctime", System.currentTimeMillis()).toString());
    }

    @Test
    public void groupMessagesReachEveryMember() throws Exception {
        final NewRcsttChatRoomActivity activity = openGroupChat();

        ((EditText) activity.findViewById(R.id.edit_message)).setText("今晚八点讲控压");
        activity.findViewById(R.id.btn_send).performClick();
        // Both members must receive it.
        assertTrue(StartServer.waitFor(() -> got("101", "今晚八点讲控压") && got("102", "今晚八点讲控压")));

        memberSays("102", "5003", "我会准时参加");
        // Both the content and the sender uid 102 must match.
        assertTrue(StartServer.waitFor(() -> activity.list.stream()
                .anyMatch(c -> "我会准时参加".equals(c.getContent()) && "102".equals(c.getFromUser()))));
        // The server must relay 102's message to the other member, 101, as well as to the doctor.
        assertTrue(StartServer.waitFor(() -> got("101", "我会准时参加")));
    }
}
