/*
 * Exercises two-way chat between the app's WebSocketService and a second client made with OkHttp,
 * both connected to the server from StubServer.startForApp. The other client logs in as user 8 and
 * sends itself a message to confirm its login. The app then stores user 7 as logged in, opens its
 * socket and, once onOpen fires, sends a message to user 8. The test expects user 8 to receive
 * that message, the app to get it back as an echo, and a reply from user 8 to reach the app. It
 * also expects three new rows in the messages table. tearDown closes both sockets before stopping
 * the server.
 */
package com.mitano.lancareweb.natives.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.mitano.lancareweb.LCWebApplication;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.dao.UrlManager;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.util.Constant;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import stubserver.StubServer;

/**
 * 聊天转发：应用（WebSocketService，用户 7）与另一台设备（用户 8）经服务器替身互发消息。
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = LCWebApplication.class)
public class ChatRelayTest {
    private StubServer server;
    /**
     * The second device's socket. It is cancelled in tearDown only if the test got far enough to
     * create it.
     */
    private WebSocket other;

    @Before
    public void setUp() throws Exception {
        server = StubServer.startForApp();
    }

    @After
    public void tearDown() {
        WebSocketService.getInstance().closeSocket();
        if (other != null) {
            other.cancel();
        }
        server.stop();
    }

    @Test
    public void messagesAreRelayedBetweenLoggedInUsers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Row count before the test, so the final check is relative to whatever the server seeded.
        int seeded = server.state().table("messages").size();
        Constant.editSharedPreferences("is_login", "login", context);
        Constant.editSharedPreferences("user_id", "7", context);
        // Confirms the app's URL constant already points at this server before handing it to the
        // service's static socketUrl.
        assertEquals(server.socketUrl(), UrlManager.WEBSOCKETURL);
        WebSocketService.socketUrl = UrlManager.WEBSOCKETURL;

        // 另一台设备：用户 8 登入
        final BlockingQueue<String> toOther = new LinkedBlockingQueue<>();
        other = new OkHttpClient().newWebSocket(new Request.Builder().url(server.socketUrl()).build(),
                new okhttp3.WebSocketListener() {
                    @Override
                    public void onMessage(WebSocket ws, String text) {
                        toOther.add(text);
                    }
                });
        other.send("{\"type\":\"login\",\"client_name\":\"李四\",\"room_id\":\"1\",\"uid\":\"8\"}");
        // 李四已登入后，发给自己的一条会送回
        other.send("{\"type\":\"say\",\"id\":\"m-0\",\"fromuserid\":\"8\",\"touserid\":\"8\",\"content\":\"在线\",\"contenttype\":0,\"sessiontype\":1}");
        // Receiving the self-addressed echo shows user 8's login was handled before the app
        // connects. A null after 10 seconds fails the test.
        assertNotNull(toOther.poll(10, TimeUnit.SECONDS));

        // 应用：打开连接（连上后自动登入），收到的消息记下
        final List<ChatEntity> received = new CopyOnWriteArrayList<>();
        final AtomicBoolean opened = new AtomicBoolean();
        WebSocketService service = WebSocketService.getInstance();
        service.addListener(new WebSocketListener() {
            public void onOpen() {
                opened.set(true);
            }

            public void onTextMessage(ChatEntity chat) {
                received.add(chat);
            }

            public void onClose(int code, String reason) {
            }

            public void onFailure(IOException e) {
            }
        });
        service.open_websocket("张三", "7");
        // 连上后在主线程回调 onOpen，同一回调里送出登入
        assertTrue(StartServer.waitFor(opened::get));

        ChatEntity hello = new ChatEntity();
        hello.setMessageId("m-1");
        hello.setFromUser("7");
        hello.setToUser("8");
        hello.setContent("你好");
        hello.setSessionType(1);
        // chat2msg turns the entity into the frame text that send writes to the socket.
        service.send(WebSocketService.chat2msg(hello));

        // The next frame user 8 gets after its own echo is the app's message.
        String frame = toOther.poll(10, TimeUnit.SECONDS);
        assertNotNull(frame);
        assertEquals("你好", new JSONObject(frame).getString("content"));
        // 发送者收到回执（服务器送回的同一条），说明应用已登入
        assertTrue(StartServer.waitFor(() -> received.size() == 1));

        // Addressed to user 7, so it reaches the app only if the app's login registered uid 7.
        other.send("{\"type\":\"say\",\"id\":\"m-2\",\"fromuserid\":\"8\",\"fromusername\":\"李四\",\"touserid\":\"7\","
                + "\"content\":\"在的\",\"contenttype\":0,\"sessiontype\":1}");
        assertTrue(StartServer.waitFor(() -> received.size() == 2));
        assertEquals("在的", received.get(1).getContent());
        assertEquals("8", received.get(1).getFromUser());
        // Three stored messages: user 8's self message, the app's message and the reply.
        assertEquals(seeded + 3, server.state().table("messages").size());
    }
}
