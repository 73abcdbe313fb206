/*
 * Tests the group owner recalling a member's message in NewRcsttChatRoomActivity. setUp logs in
 * doctor "1", builds group "7" with uids 1, 101 and 102, and connects 101 and 102 as chat-server
 * clients. Each client's received frames are kept in its own list in frames, keyed by uid. The
 * test stores message 5004 from 102 and opens the group chat. It waits until the message is listed
 * and the activity knows it is owner, then long-presses the message and picks "撤回" from the popup.
 * It expects 101 to receive a recall frame and the server rows to change.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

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
 * 群主撤回群成员的消息：群主长按成员的消息可选“撤回”，服务器删掉原消息，其他成员收到撤回。
 */
@RunWith(RobolectricTestRunner.class)
public class NewRcsttChatRoomActivityGroupRecallTest {
    private StubServer server;
    /**
     * Both maps are filled only in setUp, keyed by uid "101" and "102".
     */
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

    private NewRcsttChatRoomActivity openGroupChat() throws Exception {
        // The doctor's chat connection is opened before the activity is built.
        StartServer.openChat("张医生", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", "7").putExtra("userName", "高血压群").putExtra("sessiontype", 2);
        return Robolectric.buildActivity(NewRcsttChatRoomActivity.class, intent).setup().get();
    }

    @Test
    public void ownerRecallsMembersMessage() throws Exception {
        Map<String, Object> ad = new HashMap<>();
        ad.put("id", "5004");
        ad.put("type", "send_to_group");
        ad.put("fromuserid", "102");
        ad.put("fromusername", "赵会员");
        ad.put("touserid", "7");
        ad.put("content", "发个广告");
        ad.put("contenttype", 1);
        ad.put("sessiontype", 2);
        ad.put("ctime", System.currentTimeMillis());
        server.state().table("messages").add(ad);
        final NewRcsttChatRoomActivity activity = openGroupChat();
        assertTrue(StartServer.waitFor(() -> activity.list.stream().anyMatch(c -> "5004".equals(c.getMessageId()))));
        // 群成员列表回来后才知道自己是群主
        assertTrue(StartServer.waitFor(() -> activity.isower == 1));
        // The loop ends because the earlier wait proved 5004 is in the list. The index is then
        // used as the adapter position, so list and adapter are expected to line up one to one.
        int position = 0;
        while (!"5004".equals(activity.list.get(position).getMessageId())) {
            position++;
        }
        RecyclerView list = activity.findViewById(R.id.lv_contacts);
        // Without a measure and layout pass, Robolectric has no view holders to find.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.txt_detial).performLongClick();
        // Every popup child is cast to TextView, and only the one labelled "撤回" is clicked.
        ViewGroup menu = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getChildCount(); i++) {
            if ("撤回".equals(((TextView) menu.getChildAt(i)).getText().toString())) {
                menu.getChildAt(i).performClick();
            }
        }

        // Member 101 did not send the message, yet it must receive a frame with contenttype 5
        // carrying the same id 5004.
        assertTrue(StartServer.waitFor(() -> frames.get("101").stream()
                .anyMatch(f -> f.optInt("contenttype") == 5 && "5004".equals(f.optString("id")))));
        // allMatch is true on an empty stream, so this passes whether the rows for 5004 are
        // deleted or kept with contenttype 5.
        assertTrue(server.state().findAll("messages", "id", "5004").stream()
                .allMatch(m -> "5".equals(String.valueOf(m.get("contenttype")))));
    }
}
