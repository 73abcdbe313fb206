/*
 * Exercises the system-message list and the family-space invitation against a stub server that
 * setUp seeds with one pending invite from uid 1 to member 31. setUp saves user 31 as logged in.
 * openSystemMessages switches the saved login to user 1 and opens the system list; the search,
 * checksum and delete-all tests use it. The invitation test stays as user 31, clicks through the
 * message types to the invite, accepts it and then checks the server tables. Each test has its own
 * server, stopped afterwards.
 */
package com.mitano.lancareweb.natives.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.util.LoginManager;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 消息：在系统消息里按关键字搜索只列出含该字的消息；被邀请人在消息分类里看到未读的家庭空间邀请，打开系统消息，点邀请并同意，即加入该家庭空间。 */
@RunWith(RobolectricTestRunner.class)
public class MessageInviteTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // start() brings up the server without a login, so the login is stored separately with
        // LoginManager below.
        server = StartServer.start();
        // The invite is for space 7, from uid 1 to member 31, with relation type 2, and is still
        // pending. acceptFamilySpaceInvitation expects its status to become agreed and a
        // fs_members row to appear for user 31 in space 7.
        Map<String, Object> invite = new LinkedHashMap<>();
        invite.put("spaceid", 7);
        invite.put("from_uid", "1");
        invite.put("mid", 31);
        invite.put("relation", "配偶");
        invite.put("relationtype", "2");
        invite.put("status", "pending");
        server.state().insert("fs_invites", invite);
        // User 31 is the invited member, and the invitation test reads its messages as this user.
        HashMap<String, String> user = new HashMap<>();
        user.put("user_id", "31");
        user.put("is_login", "login");
        user.put("rank", "user");
        LoginManager.saveLoginAndInfo(RuntimeEnvironment.getApplication(), user);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** 医生 1 登录后打开系统消息，等两条消息列出 */
    private MessageListActvity openSystemMessages() throws Exception {
        // Overwrites the login saved in setUp, so every activity built after this call acts as
        // user 1.
        HashMap<String, String> user = new HashMap<>();
        user.put("user_id", "1");
        user.put("is_login", "login");
        LoginManager.saveLoginAndInfo(RuntimeEnvironment.getApplication(), user);
        // Type 3 selects system messages, the same value MessageActivity sends for its first row.
        MessageListActvity list = Robolectric.buildActivity(MessageListActvity.class,
                new Intent().putExtra("type", 3).putExtra("title", "系统消息")).setup().get();
        ListView items = ((PullToRefreshListView) list.findViewById(R.id.message_list)).getRefreshableView();
        assertTrue(StartServer.waitFor(() -> items.getAdapter().getCount() == 4)); // 头、两条消息、尾
        return list;
    }

    @Test
    public void searchSystemMessages() throws Exception {
        MessageListActvity list = openSystemMessages();
        ((EditText) list.findViewById(R.id.edit_search)).setText("签约");
        list.findViewById(R.id.btn_search).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(SearchMessageActivty.class.getName(), open.getComponent().getClassName());

        SearchMessageActivty search = Robolectric.buildActivity(SearchMessageActivty.class, open).setup().get();
        ListView found = ((PullToRefreshListView) search.findViewById(R.id.message_list)).getRefreshableView();
        // Three rows means header, one matching message and footer, so only one of the two
        // messages contains the keyword.
        assertTrue(StartServer.waitFor(() -> found.getAdapter() != null && found.getAdapter().getCount() == 3));
        TextView content = found.getAdapter().getView(1, null, found).findViewById(R.id.txt_content);
        assertEquals("您的家庭医生签约已生效", content.getText().toString());
    }

    /** 系统消息照常列出，请求带校验码而不带签名密钥。 */
    @Test
    public void systemMessagesSendTheChecksumButNotTheKey() throws Exception {
        openSystemMessages();
        assertTrue(ShadowLog.getLogsForTag("test").stream().anyMatch(l -> l.msg.startsWith("crc=")));
        assertTrue(ShadowLog.getLogsForTag("test").stream().noneMatch(l -> l.msg.startsWith("signkey=")));
    }

    @Test
    public void deleteAllSystemMessagesEmptiesTheList() throws Exception {
        MessageListActvity list = openSystemMessages();
        ListView items = ((PullToRefreshListView) list.findViewById(R.id.message_list)).getRefreshableView();
        // delOnClick is called directly with a null view, so the handler works without the clicked
        // view. It shows a confirm dialog whose yes button starts the deletion.
        list.delOnClick(null);
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();
        // Deletion completes only after a server reply, so the row count is checked once the
        // success toast appears.
        assertTrue(StartServer.waitFor(() -> "删除成功!".equals(ShadowToast.getTextOfLatestToast())));
        assertEquals(2, items.getAdapter().getCount()); // 只剩头、尾
    }

    @Test
    public void acceptFamilySpaceInvitation() throws Exception {
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
        ListView types = ((PullToRefreshListView) messages.findViewById(R.id.message_list)).getRefreshableView();
        // More than two rows guarantees at least one type row between header and footer before
        // position 1 is clicked.
        assertTrue(StartServer.waitFor(() -> types.getAdapter() != null && types.getAdapter().getCount() > 2));
        // 列表头之后第一项为“系统消息”，未读 1 条
        types.getAdapter().getView(1, null, types).performClick();
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageListActvity.class.getName(), open.getComponent().getClassName());
        assertEquals(3, open.getIntExtra("type", 0));

        MessageListActvity list = Robolectric.buildActivity(MessageListActvity.class, open).setup().get();
        ListView items = ((PullToRefreshListView) list.findViewById(R.id.message_list)).getRefreshableView();
        assertTrue(StartServer.waitFor(() -> items.getAdapter().getCount() > 2));
        // Position 1 is the first message after the header, expected to be the invitation. The
        // dialog appears asynchronously, so the test waits until it is showing and has a yes
        // button.
        items.performItemClick(null, 1, 0);
        assertTrue(StartServer.waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.yes) != null));
        ShadowDialog.getLatestDialog().findViewById(R.id.yes).performClick();

        // Acceptance is checked on the server side: a member row for user 31 appears with the
        // invite's space and relation, and the invite turns to agreed.
        assertTrue(StartServer.waitFor(() -> server.state().find("fs_members", "userid", 31) != null));
        Map<String, Object> member = server.state().find("fs_members", "userid", 31);
        // String.valueOf lets the check pass whether spaceid is stored as a number or as text.
        assertEquals("7", String.valueOf(member.get("spaceid")));
        assertEquals("配偶", member.get("relation"));
        assertEquals("agreed", server.state().find("fs_invites", "mid", 31).get("status"));
    }
}
