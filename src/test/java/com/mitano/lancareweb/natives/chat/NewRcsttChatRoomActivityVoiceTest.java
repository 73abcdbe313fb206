/*
 * Checks voice messages in both directions. A recording passed to onFinish must reach the member
 * as a contenttype 2 frame whose resouceurl downloads to the same bytes, and whose audio_length is
 * the whole-second part of the duration. The doctor's row must then carry the frame's id and url.
 * In the other direction, a voice frame from the member must show an unplayed mark, and clicking
 * it must start the play service with the frame's url and set the row's rcvVoiceState to 1.
 * openChat opens the app's chat connection and builds the activity for member 101.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitano.lancareweb.R;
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
import stubserver.StubServer;

/**
 * 语音消息：录音按钮录完的文件经聊天上传接口存到服务器，再经 WebSocket 转给会员，会员按收到的地址取回同一段录音；
 * 收到的语音点开即按其地址播放，未听标记消失。
 */
@RunWith(RobolectricTestRunner.class)
public class NewRcsttChatRoomActivityVoiceTest {
    private StubServer server;
    private WebSocket member;
    private final List<JSONObject> memberFrames = new CopyOnWriteArrayList<>();
    /**
     * A read timeout of 0 turns off OkHttp's read timeout, so the download waits for as long as
     * the server takes.
     */
    private final OkHttpClient client = new OkHttpClient.Builder().readTimeout(0, TimeUnit.MILLISECONDS).build();

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        member = StartServer.chatMember(server, "101", "王会员", memberFrames);
    }

    @After
    public void tearDown() {
        // 应用的聊天连接是单例，下个测试重新连上新的服务器
        WebSocketService.getInstance().closeSocket();
        member.close(1000, null);
        server.stop();
    }

    private NewRcsttChatRoomActivity openChat() throws Exception {
        StartServer.openChat("张医生", "1");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRcsttChatRoomActivity.class)
                .putExtra("uid", "101").putExtra("userName", "王会员").putExtra("sessiontype", 1);
        return Robolectric.buildActivity(NewRcsttChatRoomActivity.class, intent).setup().get();
    }

    @Test
    public void recordedVoiceReachesMemberAsPlayableFile() throws Exception {
        final NewRcsttChatRoomActivity activity = openChat();
        File voice = File.createTempFile("voice", ".amr");
        // These bytes only need to come back unchanged. Nothing in the test decodes them as audio.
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
        // A duration of 3.6 arrives as "3": the fraction is dropped, not rounded up to 4.
        assertEquals("3", frame[0].optString("audio_length"));
        String url = frame[0].getString("resouceurl");
        // A separate client fetches the url from the member's frame, which is the same address the
        // member would use.
        try (okhttp3.Response download = client.newCall(new Request.Builder().url(url).build()).execute()) {
            assertArrayEquals(recorded, download.body().bytes());
        }
        // 医生这边的占位消息换成了服务器编号的语音消息
        assertTrue(StartServer.waitFor(() -> {
            for (ChatEntity chat : activity.list) {
                // Finds the type 2 row with the frame's id before comparing urls. The wait keeps
                // polling until that row exists and has the url.
                if (chat.getContentType() == 2 && frame[0].getString("id").equals(chat.getMessageId())) {
                    return url.equals(chat.getResouceurl());
                }
            }
            return false;
        }));
    }

    @Test
    public void receivedVoicePlaysFromItsUrlAndLosesUnplayedMark() throws Exception {
        final NewRcsttChatRoomActivity activity = openChat();
        // The url is built on the stub server's base. The test only checks that this exact string
        // is passed to the play service.
        String url = server.url() + "2/lcim_files/name:5002_voice.amr";
        member.send(new JSONObject().put("type", "say").put("id", "5002").put("fromuserid", "101")
                .put("fromusername", "王会员").put("touserid", "1").put("tousername", "张医生")
                .put("content", "这是一段语音内容").put("contenttype", 2).put("resouceurl", url)
                .put("audio_length", "4").put("sessiontype", 1).put("ctime", System.currentTimeMillis()).toString());
        assertTrue(StartServer.waitFor(() -> activity.list.stream().anyMatch(c -> "5002".equals(c.getMessageId()))));
        // The wait above proved the id is in the list, so this scan stops before it reaches the
        // end.
        int position = 0;
        while (!"5002".equals(activity.list.get(position).getMessageId())) {
            position++;
        }
        RecyclerView list = activity.findViewById(R.id.lv_contacts);
        // Measuring and laying out create the row holders that the position lookup needs.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        // The unplayed mark must be visible before the click.
        assertEquals(View.VISIBLE, row.findViewById(R.id.receive_text_voice_state).getVisibility());

        row.findViewById(R.id.dig_voice_lay).performClick();
        // Robolectric records started services instead of running them. The next recorded service
        // is the play request from the click.
        Intent play = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("play", play.getStringExtra("action"));
        assertEquals(url, play.getStringExtra("playUrl"));
        // Reads the model row, not the view, to confirm the voice is marked as played.
        assertEquals(1, activity.list.get(position).getRcvVoiceState());
    }
}
