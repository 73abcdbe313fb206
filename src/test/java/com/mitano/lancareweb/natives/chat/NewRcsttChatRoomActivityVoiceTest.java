package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.entity.ChatEntity;
import com.mitano.lancareweb.natives.service.WebSocketService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;
import stubserver.StubServer;

/**
 * 语音消息：录音按钮录完的文件经聊天上传接口存到服务器，再经 WebSocket 转给会员，会员按收到的地址取回同一段录音。
 */
@RunWith(RobolectricTestRunner.class)
public class NewRcsttChatRoomActivityVoiceTest {
    private StubServer server;
    private WebSocket member;
    private final List<JSONObject> memberFrames = new CopyOnWriteArrayList<>();
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        member = client.newWebSocket(new Request.Builder().url(server.socketUrl()).build(), new WebSocketListener() {
            @Override
            public void onMessage(WebSocket webSocket, String text) {
                try {
                    memberFrames.add(new JSONObject(text));
                } catch (Exception ignored) {
                    // 非 JSON 帧
                }
            }
        });
        member.send("{\"type\":\"login\",\"uid\":\"101\",\"client_name\":\"王会员\"}");
    }

    @After
    public void tearDown() {
        member.close(1000, null);
        server.stop();
    }

    @Test
    public void recordedVoiceReachesMemberAsPlayableFile() throws Exception {
        WebSocketService.getInstance().open_websocket("张医生", "1");
        assertTrue(StartServer.waitFor(() -> WebSocketService.getInstance().isConnected()));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", "101").putExtra("userName", "王会员").putExtra("sessiontype", 1);
        final NewRcsttChatRoomActivity activity = Robolectric.buildActivity(NewRcsttChatRoomActivity.class, intent).setup().get();
        File voice = File.createTempFile("voice", ".amr");
        byte[] recorded = "#!AMR\n录音数据".getBytes("UTF-8");
        Files.write(voice.toPath(), recorded);

        // 按住说话按钮松开后的回调：时长 3.6 秒与录音文件
        activity.onFinish(3.6f, voice.getAbsolutePath());

        final JSONObject[] frame = new JSONObject[1];
        assertTrue(StartServer.waitFor(() -> {
            for (JSONObject f : memberFrames) {
                if (f.optInt("contenttype") == 2 && "1".equals(f.optString("fromuserid"))) {
                    frame[0] = f;
                    return true;
                }
            }
            return false;
        }));
        assertEquals("3", frame[0].optString("audio_length"));
        String url = frame[0].getString("resouceurl");
        try (okhttp3.Response download = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(recorded, download.body().bytes());
        }
        // 医生这边的占位消息换成了服务器编号的语音消息
        assertTrue(StartServer.waitFor(() -> {
            for (ChatEntity chat : activity.list) {
                if (chat.getContentType() == 2 && frame[0].getString("id").equals(chat.getMessageId())) {
                    return url.equals(chat.getResouceurl());
                }
            }
            return false;
        }));
    }
}
