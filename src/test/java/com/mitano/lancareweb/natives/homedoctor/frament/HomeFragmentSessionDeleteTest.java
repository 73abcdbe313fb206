/*
 * Tests the swipe delete on home session rows. setUp seeds unread messages from members 101 and
 * 102. Each test builds the home activity, waits for the sessions to load, lays out the list,
 * clicks the delete view on session 101's row, and waits for that session to leave the list. The
 * first test also checks that 102 stays and that the stub server recorded the removal. The other
 * two remove message 901 first, so the deleted session is the last one, once for the current home
 * fragment and once for the older one.
 */
package com.mitano.lancareweb.natives.homedoctor.frament;

import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * 会话侧滑“删除”：服务器删掉该会话后重新取列表，其余会话还在。
 */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentSessionDeleteTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        say("900", "101", "医生您好");
        say("901", "102", "今天血糖偏高");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * The sender name is built from the id, so each member gets a distinct name; each message is a
     * private, unread one sent to user 1.
     */
    private void say(String id, String from, String content) {
        Map<String, Object> msg = new HashMap<>();
        msg.put("id", id);
        msg.put("type", "say");
        msg.put("fromuserid", from);
        msg.put("fromusername", "会员" + from);
        msg.put("tousername", "张医生");
        msg.put("touserid", "1");
        msg.put("content", content);
        msg.put("contenttype", 1);
        msg.put("sessiontype", 1);
        msg.put("ctime", System.currentTimeMillis());
        msg.put("isread", 0);
        server.state().table("messages").add(msg);
    }

    /**
     * Returns the index in the fragment's data list, or -1 when the session is absent; it is
     * recomputed on every call because the list changes as the server replies.
     */
    private static int position(HomeFragment home, String sessionId) {
        for (int i = 0; i < home.getDataList().size(); i++) {
            if (sessionId.equals(home.getDataList().get(i).getSessionId())) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void deletedSessionLeavesListAndServer() throws Exception {
        HomeDoctorActivity activity = Robolectric.buildActivity(HomeDoctorActivity.class).setup().get();
        HomeFragment found = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof HomeFragment) {
                found = (HomeFragment) f;
            }
        }
        final HomeFragment home = found;
        assertTrue(StartServer.waitFor(() -> position(home, "101") >= 0 && position(home, "102") >= 0));
        RecyclerView list = home.getView().findViewById(R.id.fg_home_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The row is looked up by session id rather than a fixed index, because no server order of
        // the two sessions is assumed.
        list.findViewHolderForAdapterPosition(position(home, "101")).itemView.findViewById(R.id.delete).performClick();

        assertTrue(StartServer.waitFor(() -> position(home, "101") < 0));
        assertTrue(position(home, "102") >= 0);
        @SuppressWarnings("unchecked")
        java.util.Set<String> removed = (java.util.Set<String>) server.state().vars.get("home:removed:1");
        assertTrue(removed.contains("1:101"));
    }

    @Test
    public void deletingTheLastConversationLeavesList() throws Exception {
        // Dropping message 901 leaves session 101 as the only one, so after the deletion the
        // server's list is empty.
        server.state().table("messages").removeIf(m -> "901".equals(m.get("id")));
        HomeDoctorActivity activity = Robolectric.buildActivity(HomeDoctorActivity.class).setup().get();
        final HomeFragment home = HomeFragmentTest.fragment(activity, HomeFragment.class);
        assertTrue(StartServer.waitFor(() -> position(home, "101") >= 0));
        RecyclerView list = home.getView().findViewById(R.id.fg_home_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position(home, "101")).itemView.findViewById(R.id.delete).performClick();

        // 服务器回空列表：该会话也从列表中消失
        assertTrue(StartServer.waitFor(() -> position(home, "101") < 0));
    }

    @Test
    public void olderHomeDropsTheLastDeletedConversation() throws Exception {
        server.state().table("messages").removeIf(m -> "901".equals(m.get("id")));
        HomeDoctorActivity activity = Robolectric.buildActivity(HomeDoctorActivity.class).setup().get();
        final HomeFragmentOld home = new HomeFragmentOld();
        // The older fragment is added by hand over the content view; commitNow attaches it
        // synchronously, so getView is usable right away.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        // indexOf(null) gives -1 when no session 101 is found, because findFirst falls back to
        // null, so the same Callable serves both the appear and the disappear waits.
        Callable<Integer> row = () -> home.getDataList().indexOf(home.getDataList().stream()
                .filter(s -> "101".equals(s.getSessionId())).findFirst().orElse(null));
        assertTrue(StartServer.waitFor(() -> row.call() >= 0));
        RecyclerView list = home.getView().findViewById(R.id.fg_home_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(row.call()).itemView.findViewById(R.id.delete).performClick();

        // 服务器回空列表：旧版首页的该会话也随之消失
        assertTrue(StartServer.waitFor(() -> row.call() < 0));
    }
}
