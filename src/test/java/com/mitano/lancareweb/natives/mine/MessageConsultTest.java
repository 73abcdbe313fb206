/*
 * Drives the consultation-message screens against a stub server that setUp seeds with one message
 * type and three messages from two senders. The first test goes from the type list to the sender
 * list, then into one sender's messages, then to the page for a single message, checking the
 * Intent extras passed at each step. The second opens both list screens directly and counts lines
 * logged on the test tag to check what their requests carried. Each test gets a fresh server,
 * which tearDown stops.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import stubserver.StubServer;

/** 咨询消息：消息分类里的“咨询消息”按发送人列出（最新一条与未读数），点一人列出其消息，点一条打开咨询页。 */
@RunWith(RobolectricTestRunner.class)
public class MessageConsultTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Starts the stub server with a logged-in session of the given kind before any activity is
        // built, since each list screen requests its data as soon as it is set up.
        server = StartServer.startLoggedIn("user");
        server.state().insert("message_types", row("type", 1, "name", "咨询消息"));
        // Sender 21 has two messages, the older one read and the newer one unread (isread 0),
        // while sender 22 has one read message. The sender list should therefore show sender 21's
        // newer content with an unread count of 1.
        server.state().insert("app_messages", row("id", "41", "uid", "1", "type", 1, "user_id", "21", "fullname", "王医生",
                "avatar", "", "content", "血压偏高吗", "addtime", "2026-12-09 09:00", "isread", 1));
        server.state().insert("app_messages", row("id", "42", "uid", "1", "type", 1, "user_id", "21", "fullname", "王医生",
                "avatar", "", "content", "请按时服药", "addtime", "2026-12-10 09:00", "isread", 0));
        server.state().insert("app_messages", row("id", "43", "uid", "1", "type", 1, "user_id", "22", "fullname", "李医生",
                "avatar", "", "content", "复查结果正常", "addtime", "2026-12-08 09:00", "isread", 1));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void consultationsBySenderThenOneMessage() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView types = ((PullToRefreshListView) messages.findViewById(R.id.message_list)).getRefreshableView();
        // The adapter can be null before the first reply arrives. More than three rows must exist
        // because position 3 is clicked next.
        assertTrue(StartServer.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() > 3));
        types.getAdapter().getView(3, null, types).performClick(); // 系统消息、健康资讯之后
        // getNextStartedActivity consumes the recorded Intent, so it can be read only once.
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageConsultListActivity.class.getName(), open.getComponent().getClassName());

        // The next screen is built from the captured Intent instead of being launched, so its
        // extras, including the title checked below, come from the click.
        MessageConsultListActivity senders = Robolectric.buildActivity(MessageConsultListActivity.class, open).setup().get();
        assertEquals("咨询消息", ((TextView) senders.findViewById(R.id.txt_title)).getText().toString());
        ListView list = ((PullToRefreshListView) senders.findViewById(R.id.message_list)).getRefreshableView();
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getCount() == 4)); // 头、两位发送人、尾
        // Position 1 is the first sender after the header. It is expected to be sender 21, showing
        // its newer unread message and a count of 1.
        View first = list.getAdapter().getView(1, null, list);
        assertEquals("请按时服药", ((TextView) first.findViewById(R.id.txt_content)).getText().toString());
        assertEquals("1", ((TextView) first.findViewById(R.id.txt_count)).getText().toString());
        // The click is dispatched by position 1 with id 0. StartServer.started then looks up the
        // Intent for the display screen.
        list.performItemClick(first, 1, 0);
        Intent display = StartServer.started(senders, MessageConsultListDisplayActivity.class);
        assertEquals("21", display.getStringExtra("ruid"));

        MessageConsultListDisplayActivity one = Robolectric.buildActivity(MessageConsultListDisplayActivity.class, display).setup().get();
        ListView items = ((PullToRefreshListView) one.findViewById(R.id.message_list)).getRefreshableView();
        // Four rows again: the header, sender 21's two messages and the footer.
        assertTrue(StartServer.waitFor(() -> items.getAdapter().getCount() == 4));
        // A null view is enough because the click is dispatched by position. Position 2 is the
        // second message row, the one with id 42, as the expected url shows.
        items.performItemClick(null, 2, 0);
        Intent page = StartServer.started(one, DisplayActivity.class);
        assertEquals("https://m.healthapp.example/asking/id:42", page.getStringExtra("url"));
    }

    /** 发送人列表与一人的消息列表都照常列出，请求带校验码而不带签名密钥。 */
    @Test
    public void consultListsSendTheChecksumButNotTheKey() throws Exception {
        // Built directly with only a title extra, skipping the type list.
        MessageConsultListActivity senders = Robolectric.buildActivity(MessageConsultListActivity.class,
                new Intent().putExtra("title", "咨询消息")).setup().get();
        ListView list = ((PullToRefreshListView) senders.findViewById(R.id.message_list)).getRefreshableView();
        assertTrue(StartServer.waitFor(() -> list.getAdapter().getCount() == 4));
        MessageConsultListDisplayActivity one = Robolectric.buildActivity(MessageConsultListDisplayActivity.class,
                new Intent().putExtra("ruid", "21")).setup().get();
        ListView items = ((PullToRefreshListView) one.findViewById(R.id.message_list)).getRefreshableView();
        assertTrue(StartServer.waitFor(() -> items.getAdapter().getCount() == 4));
        // Exactly two crc= lines are expected, one for each list screen opened here, so an extra
        // request would break the count.
        assertEquals(2, ShadowLog.getLogsForTag("test").stream().filter(l -> l.msg.startsWith("crc=")).count());
        assertTrue(ShadowLog.getLogsForTag("test").stream().noneMatch(l -> l.msg.startsWith("signkey=")));
    }

    /**
     * Builds an insertion row from alternating key/value arguments. Keys are turned into strings,
     * and the LinkedHashMap keeps column order. An odd number of arguments throws
     * ArrayIndexOutOfBoundsException when the last key is read.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }
}
