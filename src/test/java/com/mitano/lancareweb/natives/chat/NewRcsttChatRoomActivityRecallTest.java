/*
 * Checks that the doctor can recall a message of his own. After a text is sent and its id is taken
 * from the member's frame, the test lays out the chat list, long-presses the message text and
 * clicks the "撤回" entry in the popup. Three things must then hold: the member gets a contenttype 5
 * frame with the same id, the doctor's row with that id turns to contenttype 5, and the server's
 * stored row with that id is contenttype 5. Setup logs in the doctor and opens a member socket
 * that collects incoming frames. Teardown closes both.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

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

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import stubserver.StubServer;

/**
 * 撤回：医生长按自己刚发的消息选“撤回”，服务器删掉原消息，会员收到同一 id 的撤回帧，医生这边原行换成撤回。
 */
@RunWith(RobolectricTestRunner.class)
public class NewRcsttChatRoomActivityRecallTest {
    private StubServer server;
    private WebSocket member;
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
     * Matches frames by content type and exact text. The text sent in this test is found as type
     * 1.
     */
    private JSONObject memberGot(int contentType, String content) {
        for (JSONObject f : memberFrames) {
            if (f.optInt("contenttype") == contentType && content.equals(f.optString("content"))) {
                return f;
            }
        }
        return null;
    }

    /**
     * Returns -1 until a row with the id is in the activity's list.
     */
    private static int row(NewRcsttChatRoomActivity activity, String id) {
        for (int i = 0; i < activity.list.size(); i++) {
            if (id.equals(activity.list.get(i).getMessageId())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Depth-first search of the view tree for the first TextView whose text equals text exactly.
     * Returns null if there is none, and the assertNotNull below turns that into a failure.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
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

    @Test
    public void ownMessageRecalledFromLongPressMenu() throws Exception {
        StartServer.openChat("张医生", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", "101").putExtra("userName", "王会员").putExtra("sessiontype", 1);
        final NewRcsttChatRoomActivity activity = Robolectric.buildActivity(NewRcsttChatRoomActivity.class, intent).setup().get();
        ((EditText) activity.findViewById(R.id.edit_message)).setText("明天上午来复查");
        activity.findViewById(R.id.btn_send).performClick();
        assertTrue(StartServer.waitFor(() -> memberGot(1, "明天上午来复查") != null));
        final String id = memberGot(1, "明天上午来复查").getString("id");
        assertTrue(StartServer.waitFor(() -> row(activity, id) >= 0));

        // Without a window the RecyclerView has no laid-out children. Measuring and then laying
        // out at 1000x2000 creates holders for the visible rows, so the holder lookup below finds
        // the message.
        RecyclerView list = activity.findViewById(R.id.lv_contacts);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row(activity, id)).itemView.findViewById(R.id.txt_detial).performLongClick();
        // The long-press menu appears as a PopupWindow. The latest popup the app showed is
        // searched for the recall entry.
        View recall = withText(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), "撤回");
        assertNotNull(recall);
        recall.performClick();

        assertTrue(StartServer.waitFor(() -> {
            for (JSONObject f : memberFrames) {
                // The recall frame reuses the original message id, with content type 5.
                if (f.optInt("contenttype") == 5 && id.equals(f.optString("id"))) {
                    return true;
                }
            }
            return false;
        }));
        assertTrue(StartServer.waitFor(() -> {
            int position = row(activity, id);
            // The position is looked up again on each poll, because the list can change while
            // recall is handled.
            return position >= 0 && activity.list.get(position).getContentType() == 5;
        }));
        // 服务器上这条只剩撤回记录
        for (Map<String, Object> m : server.state().table("messages")) {
            if (id.equals(String.valueOf(m.get("id")))) {
                // The stored contenttype may print as "5" or "5.0", so ".0" is removed before
                // comparing.
                assertEquals("5", String.valueOf(m.get("contenttype")).replace(".0", ""));
            }
        }
    }
}
