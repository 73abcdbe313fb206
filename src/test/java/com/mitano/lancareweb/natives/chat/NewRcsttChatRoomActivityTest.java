/*
 * Checks text chat between the logged-in doctor (user 1) and member 101 through the stub server. A
 * text sent from the activity must reach the member's socket with fromuserid 1 and appear in the
 * activity's list. A "say" frame from the member must also appear in the list, and the server's
 * messages table must then hold both texts. Two texts sent back to back must arrive as two
 * distinct contents. Teardown closes the app's chat socket before it stops the server.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.entity.ChatEntity;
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
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.WebSocket;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewRcsttChatRoomActivityTest {
    private StubServer server;
    private WebSocket member;
    private final List<JSONObject> memberFrames = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        // 会员 101 用自己的连接登上聊天服务器
        member = StartServer.chatMember(server, "101", "王会员", memberFrames);
    }

    @After
    public void tearDown() {
        // 应用的聊天连接是单例，下个测试重新连上新的服务器
        WebSocketService.getInstance().closeSocket();
        member.close(1000, null);
        server.stop();
    }

    /**
     * Checks the activity's model list, not its views, so no layout is needed. Content must match
     * exactly.
     */
    private static boolean shows(NewRcsttChatRoomActivity activity, String content) {
        for (ChatEntity chat : activity.list) {
            if (content.equals(chat.getContent())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void doctorAndMemberExchangeTextThroughServer() throws Exception {
        // 登录后主页打开的聊天连接
        StartServer.openChat("张医生", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", "101").putExtra("userName", "王会员").putExtra("sessiontype", 1);
        final NewRcsttChatRoomActivity activity = Robolectric.buildActivity(NewRcsttChatRoomActivity.class, intent).setup().get();

        ((EditText) activity.findViewById(R.id.edit_message)).setText("请按时服药");
        activity.findViewById(R.id.btn_send).performClick();
        // 经 HTTP 登记、再经 WebSocket 转给会员
        assertTrue(StartServer.waitFor(() -> {
            for (JSONObject json : memberFrames) {
                if ("请按时服药".equals(json.optString("content")) && "1".equals(json.optString("fromuserid"))) {
                    return true;
                }
            }
            return false;
        }));
        // Asserted without waiting, so the sent text must already be in the list by the time the
        // member has received it.
        assertTrue(shows(activity, "请按时服药"));

        member.send(new JSONObject().put("type", "say").put("id", "5001").put("fromuserid", "101")
                .put("fromusername", "王会员").put("touserid", "1").put("tousername", "张医生")
                .put("content", "好的，谢谢医生").put("contenttype", 0).put("sessiontype", 1)
                .put("ctime", System.currentTimeMillis()).toString());
        // The incoming frame carries id 5001, which the test chose, and content type 0.
        assertTrue(StartServer.waitFor(() -> shows(activity, "好的，谢谢医生")));

        // 两条都留在服务器上，供历史记录读取
        int stored = 0;
        for (Map<String, Object> m : server.state().table("messages")) {
            if ("请按时服药".equals(m.get("content")) || "好的，谢谢医生".equals(m.get("content"))) {
                stored++;
            }
        }
        // Exactly 2 matching rows are expected. A second stored copy of either text would make the
        // count 3 and fail.
        assertEquals(2, stored);
    }

    @Test
    public void twoQuickTextsKeepTheirOwnContent() throws Exception {
        StartServer.openChat("张医生", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", "101").putExtra("userName", "王会员").putExtra("sessiontype", 1);
        ActivityController<NewRcsttChatRoomActivity> chat = Robolectric.buildActivity(NewRcsttChatRoomActivity.class, intent).setup();
        final NewRcsttChatRoomActivity activity = chat.get();

        EditText edit = activity.findViewById(R.id.edit_message);
        edit.setText("第一条");
        activity.findViewById(R.id.btn_send).performClick();
        // The field is changed right after the first send. Each frame must still carry the text
        // that was in the field when its own send was clicked.
        edit.setText("第二条");
        activity.findViewById(R.id.btn_send).performClick();
        final List<String> got = new CopyOnWriteArrayList<>();
        assertTrue(StartServer.waitFor(() -> {
            // got is rebuilt from every frame on each poll, so entries do not pile up across
            // polls.
            got.clear();
            for (JSONObject json : memberFrames) {
                if ("1".equals(json.optString("fromuserid")) && json.optString("content").startsWith("第")) {
                    got.add(json.optString("content"));
                }
            }
            // Waits for exactly two frames from user 1 whose content starts with the prefix. The
            // contains check below then requires one of each text.
            return got.size() == 2;
        }));
        assertTrue(got.contains("第一条") && got.contains("第二条"));
        assertTrue(StartServer.waitFor(() -> shows(activity, "第一条") && shows(activity, "第二条")));
        // 关掉页面，它不再收聊天连接（单例）上的消息
        chat.destroy();
    }
}
