/*
 * Sends one message each way through the stub server to check read state in both directions. When
 * the member sends a "toread" frame for the doctor's message, that row's isRead must change from 0
 * to 1 and its read label must show, with the fail and progress views hidden. After the doctor
 * backs out of the chat, a message the member sent must get a "toread" frame from user 1 and
 * isread 1 in the server's messages table. The member is a separate WebSocket, and its incoming
 * frames are collected in memberFrames. The helpers find frames, rows and visible views by message
 * id.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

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

import java.time.Duration;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import stubserver.StubServer;

/**
 * 已读：会员读了医生的消息，医生这边该行标为已读；医生看过会员的消息后退出，会员收到已读回执，服务器上也记为已读。
 */
@RunWith(RobolectricTestRunner.class)
public class NewRcsttChatRoomActivityReadStateTest {
    private StubServer server;
    private WebSocket member;
    /**
     * Copy-on-write, because the socket thread appends frames while the test thread iterates over
     * them.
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
        member.close(1000, null);
        server.stop();
    }

    /**
     * Returns the first collected frame whose type matches and whose field key equals value.
     * Returns null until such a frame has arrived, so callers poll it inside waitFor.
     */
    private JSONObject memberGot(String type, String key, String value) {
        for (JSONObject f : memberFrames) {
            if (type.equals(f.optString("type")) && value.equals(f.optString(key))) {
                return f;
            }
        }
        return null;
    }

    /**
     * Scans the activity's list for the message id. A result of -1 means the row is not there yet,
     * and callers keep waiting.
     */
    private static int row(NewRcsttChatRoomActivity activity, String id) {
        for (int i = 0; i < activity.list.size(); i++) {
            if (id.equals(activity.list.get(i).getMessageId())) {
                return i;
            }
        }
        return -1;
    }

    /** 该消息的行已排版，且其中 viewId 的控件可见 */
    private static boolean shown(NewRcsttChatRoomActivity activity, String id, int viewId) {
        // Runs the main looper for 20 ms of virtual time so pending adapter updates are laid out
        // before the holder lookup. Each poll inside waitFor therefore moves the UI forward.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        // If row returns -1 or the row has not been laid out, holder is null and shown returns
        // false instead of throwing.
        RecyclerView.ViewHolder holder = activity.chat_list.findViewHolderForAdapterPosition(row(activity, id));
        View view = holder == null ? null : holder.itemView.findViewById(viewId);
        return view != null && view.isShown();
    }

    @Test
    public void readStateReachesBothSides() throws Exception {
        StartServer.openChat("张医生", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", "101").putExtra("userName", "王会员").putExtra("sessiontype", 1);
        final NewRcsttChatRoomActivity activity = Robolectric.buildActivity(NewRcsttChatRoomActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_message)).setText("血压记得每天量");
        activity.findViewById(R.id.btn_send).performClick();
        assertTrue(StartServer.waitFor(() -> memberGot("say", "content", "血压记得每天量") != null));
        // The id comes from the frame the member received, and it is then used to find the
        // doctor's row.
        final String sentId = memberGot("say", "content", "血压记得每天量").getString("id");
        assertTrue(StartServer.waitFor(() -> row(activity, sentId) >= 0));
        // A newly sent message starts unread, with isRead 0.
        assertEquals(0, activity.list.get(row(activity, sentId)).getIsRead());

        // 会员读了医生的消息
        member.send(new JSONObject().put("type", "toread").put("fromuserid", "101").put("touserid", "1")
                .put("id", sentId).toString());
        assertTrue(StartServer.waitFor(() -> activity.list.get(row(activity, sentId)).getIsRead() == 1));
        // 医生的屏幕还在，这一行显示“已读”，没有发送中或重发
        assertTrue(StartServer.waitFor(() -> shown(activity, sentId, R.id.txt_state)));
        assertFalse(activity.isFinishing());
        // Once the message is read, neither the fail icon nor the progress bar may be visible on
        // that row.
        assertFalse(shown(activity, sentId, R.id.iv_fail) || shown(activity, sentId, R.id.pb_status));

        // 会员发来一条，医生看过后退出聊天
        member.send(new JSONObject().put("type", "say").put("id", "5001").put("fromuserid", "101")
                .put("fromusername", "王会员").put("touserid", "1").put("tousername", "张医生")
                .put("content", "好的").put("contenttype", 1).put("sessiontype", 1)
                .put("ctime", System.currentTimeMillis()).toString());
        assertTrue(StartServer.waitFor(() -> row(activity, "5001") >= 0));
        // 收到的行只有头像、名字和内容：没有已读、重发
        assertTrue(StartServer.waitFor(() -> shown(activity, "5001", R.id.txt_detial)));
        // Neither the read label nor the fail icon may be visible on a received row.
        assertFalse(shown(activity, "5001", R.id.txt_state) || shown(activity, "5001", R.id.iv_fail));
        activity.findViewById(R.id.back_button).performClick();
        // Pressing back must send a read receipt for the message the doctor has seen, with the
        // doctor as sender.
        assertTrue(StartServer.waitFor(() -> memberGot("toread", "id", "5001") != null));
        assertEquals("1", memberGot("toread", "id", "5001").getString("fromuserid"));
        // The cast goes through Number, so any numeric type the table stores compares as 1.
        for (Map<String, Object> m : server.state().table("messages")) {
            if ("5001".equals(String.valueOf(m.get("id")))) {
                assertEquals(1, ((Number) m.get("isread")).intValue());
            }
        }
    }
}
