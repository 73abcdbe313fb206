/*
 * Tests the consultation history screen for member 101 as seen by doctor 1. setUp seeds one
 * question, a minute old, in consult_msgs. The first test checks that the question is shown, then
 * sends a typed reply through sendMessage and a voice file through onFinish; each must add a
 * server row and an item in activity.list. The second test adds 14 older questions and checks a
 * first page of 10, then pulls down for the rest. It then runs the timer task by hand and checks
 * that a new message is appended without dropping the older page.
 */
package com.mitano.lancareweb.natives.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** 会员资料页“线上咨询”打开的咨询记录：列出会员的提问，医生的文字与语音回复由服务器存下并显示。 */
@RunWith(RobolectricTestRunner.class)
public class ChatDisplayActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        Map<String, Object> ask = new HashMap<>();
        ask.put("uid", "101");
        ask.put("receiver_id", "1");
        ask.put("content", "最近总是头晕");
        // A ctime one minute back keeps this question before anything sent during the test, so the
        // row order below holds.
        ask.put("ctime", System.currentTimeMillis() - 60_000);
        server.state().insert("consult_msgs", ask);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void memberAskIsListedAndDoctorReplyIsStored() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDisplayActivity.class)
                .putExtra("uid", "101").putExtra("userName", "王会员");
        ChatDisplayActivity activity = Robolectric.buildActivity(ChatDisplayActivity.class, intent).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.chat_list)).getRefreshableView();
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 1));
        // getHeaderViewsCount skips past the list header, so this renders the first message row.
        assertTrue(StartServer.containsText(list.getAdapter().getView(list.getHeaderViewsCount(), null, list), "最近总是头晕"));

        ((EditText) activity.findViewById(R.id.edit_message)).setText("多休息，明天来量血压");
        activity.sendMessage(null);
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 2));
        // The same rows reference is read again after the voice message below without fetching
        // again, so it must be the table's live list.
        List<Map<String, Object>> rows = server.state().table("consult_msgs");
        assertEquals(2, rows.size());
        assertEquals("多休息，明天来量血压", rows.get(1).get("content"));
        assertEquals("101", rows.get(1).get("receiver_id"));

        // 语音：文件经上传保存，记录带可播放的地址与秒数
        File voice = File.createTempFile("voice", ".amr");
        Files.write(voice.toPath(), new byte[]{1, 2, 3, 4});
        // onFinish is the recorder callback with 3 seconds and the file path; the row stores the
        // duration as the long 3.
        activity.onFinish(3f, voice.getPath());
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 3));
        assertEquals(1, activity.list.get(2).getIsAudio());
        assertEquals(3L, rows.get(2).get("duration"));
        // audio_url must point at the stub server, showing the file was uploaded there.
        assertTrue(String.valueOf(rows.get(2).get("audio_url")).startsWith(server.url()));
    }

    /** 下拉取到的更早一页，在每 10 秒的刷新后仍在，新消息也加进来。 */
    @Test
    public void olderPageStaysAfterTimedReload() throws Exception {
        // 14 more plus the setUp question makes 15; each is i seconds older than the setUp one, so
        // question 14 is the oldest.
        for (int i = 1; i <= 14; i++) {
            Map<String, Object> ask = new HashMap<>();
            ask.put("uid", "101");
            ask.put("receiver_id", "1");
            ask.put("content", "提问" + i);
            ask.put("ctime", System.currentTimeMillis() - 60_000 - i * 1000L);
            server.state().insert("consult_msgs", ask);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatDisplayActivity.class)
                .putExtra("uid", "101").putExtra("userName", "王会员");
        ChatDisplayActivity activity = Robolectric.buildActivity(ChatDisplayActivity.class, intent).setup().get();
        // The first load shows the newest 10 of the 15.
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 10));
        PullToRefreshListView chat = activity.findViewById(R.id.chat_list);
        // The listener is a private library field, so it is read by reflection and called directly
        // instead of simulating a pull gesture.
        PullToRefreshBase.OnRefreshListener2<ListView> pull = ReflectionHelpers.getField(chat, "mOnRefreshListener2");
        pull.onPullDownToRefresh(chat);
        // Pulling down loads the 5 older questions, for 15 in all.
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 15));

        Map<String, Object> ask = new HashMap<>();
        ask.put("uid", "101");
        ask.put("receiver_id", "1");
        ask.put("content", "还是头晕");
        ask.put("ctime", System.currentTimeMillis());
        server.state().insert("consult_msgs", ask);
        // Running timeTask directly does what one timer tick does; 15 kept items plus the new
        // question make 16, and the new one is last, at index 15.
        activity.timeTask.run();
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 16));
        assertEquals("还是头晕", activity.list.get(15).getContent());
    }
}
