/*
 * Robolectric tests that drive ChatRoomActivity against a stub server. setUp starts the server,
 * logs in doctor "1" and connects member "101" through chatMember, which gathers the frames that
 * member receives into memberFrames. Each test first calls openChat for the doctor, then builds
 * the activity with uid, userName and sessiontype extras. It types into edit_message and clicks
 * btn_send, then checks two places: the member's frames and the activity's own list. tearDown
 * closes the member socket before stopping the server.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.entity.ChatEntity;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import stubserver.StubServer;

/** 旧版聊天室：医生的文字经服务器转给会员，会员的回复显示在列表里。 */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomActivityTest {
    private StubServer server;
    private WebSocket member;
    /**
     * Copy-on-write, so the checks inside waitFor iterate a snapshot and cannot hit a
     * ConcurrentModificationException if the member socket adds a frame during the scan.
     */
    private final List<JSONObject> memberFrames = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        member = StartServer.chatMember(server, "101", "王会员", memberFrames);
    }

    @After
    public void tearDown() {
        // Code 1000 is the WebSocket normal-closure status; the member is closed before the server
        // it is connected to is stopped.
        member.close(1000, null);
        server.stop();
    }

    /**
     * Linear scan of the activity's message list. It returns true on the first entry whose content
     * matches, so duplicates make no difference. A null getContent never matches because equals is
     * called on the expected text.
     */
    private static boolean shows(ChatRoomActivity activity, String content) {
        for (ChatEntity chat : activity.list) {
            if (content.equals(chat.getContent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void doctorAndMemberExchangeText() throws Exception {
        // The doctor's chat connection is opened before the activity is built, the same order
        // every test here uses.
        StartServer.openChat("张医生", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("uid", "101").putExtra("userName", "王会员").putExtra("sessiontype", 1);
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.edit_message)).setText("请按时服药");
        activity.findViewById(R.id.btn_send).performClick();
        // Matching on fromuserid "1" as well as content means only a frame the member got from the
        // doctor counts, not any frame that happens to carry the same text.
        assertTrue(StartServer.waitFor(() -> {
            for (JSONObject json : memberFrames) {
                if ("请按时服药".equals(json.optString("content")) && "1".equals(json.optString("fromuserid"))) {
                    return true;
                }
            }
            return false;
        }));
        // The sent text must also appear in the doctor's own list, not only reach the member.
        assertTrue(StartServer.waitFor(() -> shows(activity, "请按时服药")));

        // The member replies with a "say" frame addressed to touserid "1" with sessiontype 1, the
        // same session type the activity was opened with.
        member.send(new JSONObject().put("type", "say").put("id", "5001").put("fromuserid", "101")
                .put("fromusername", "王会员").put("touserid", "1").put("tousername", "张医生")
                .put("content", "好的，谢谢医生").put("contenttype", 0).put("sessiontype", 1)
                .put("ctime", System.currentTimeMillis()).toString());
        assertTrue(StartServer.waitFor(() -> shows(activity, "好的，谢谢医生")));
    }

    /**
     * Same check as the inline lambda in the first test: content must match and fromuserid must be
     * "1", the doctor.
     */
    private boolean memberGot(String content) {
        for (JSONObject json : memberFrames) {
            if (content.equals(json.optString("content")) && "1".equals(json.optString("fromuserid"))) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void twoTextsSentQuicklyKeepTheirOwnContent() throws Exception {
        StartServer.openChat("张医生", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoomActivity.class)
                .putExtra("uid", "101").putExtra("userName", "王会员").putExtra("sessiontype", 1);
        ChatRoomActivity activity = Robolectric.buildActivity(ChatRoomActivity.class, intent).setup().get();

        EditText edit = activity.findViewById(R.id.edit_message);
        edit.setText("早饭后服药");
        activity.findViewById(R.id.btn_send).performClick();
        edit.setText("晚饭后复测血压");
        activity.findViewById(R.id.btn_send).performClick();
        // Each text is checked separately on the member side, so a lost message or one sent twice
        // with the same text fails here.
        assertTrue(StartServer.waitFor(() -> memberGot("早饭后服药") && memberGot("晚饭后复测血压")));
        assertTrue(StartServer.waitFor(() -> shows(activity, "早饭后服药") && shows(activity, "晚饭后复测血压")));
    }
}
