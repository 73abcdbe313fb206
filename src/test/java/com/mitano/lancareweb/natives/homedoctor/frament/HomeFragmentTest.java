/*
 * Tests the home session fragment, with one unread message from member 101 seeded by
 * addMessageFromMember. The first test waits for the session, checks its name and the doctor card
 * text filled from server data, then clicks the row's session layout and expects a private chat
 * with 101. The second test adds the older home fragment, snapshots its list and triggers a
 * reload. Without running main-thread work, it then checks that the list is unchanged. The
 * fragment helper is also used by other tests in this package.
 */
package com.mitano.lancareweb.natives.homedoctor.frament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.chat.NewRcsttChatRoomActivity;
import com.mitano.lancareweb.natives.entity.SessionEntity;
import com.mitano.lancareweb.natives.homedoctor.HomeDoctorActivity;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Returns the first attached fragment of the given type, in fragment manager order. If none is
     * attached it throws an AssertionError naming the type, so callers never get null.
     */
    static <T extends Fragment> T fragment(HomeDoctorActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static int position(HomeFragment home, String sessionId) {
        for (int i = 0; i < home.getDataList().size(); i++) {
            if (sessionId.equals(home.getDataList().get(i).getSessionId())) {
                return i;
            }
        }
        return -1;
    }

    /** 会员王会员（101）发给张医生的一条未读消息。 */
    private void addMessageFromMember() {
        Map<String, Object> msg = new HashMap<>();
        msg.put("id", "900");
        msg.put("type", "say");
        msg.put("fromuserid", "101");
        msg.put("fromusername", "王会员");
        msg.put("touserid", "1");
        msg.put("tousername", "张医生");
        msg.put("content", "医生您好");
        // contenttype is 0 here, while the other session tests in this package seed 1.
        msg.put("contenttype", 0);
        msg.put("sessiontype", 1);
        msg.put("ctime", System.currentTimeMillis());
        msg.put("isread", 0);
        server.state().table("messages").add(msg);
    }

    @Test
    public void sessionFromServerIsListedAndOpensTheChat() throws Exception {
        addMessageFromMember();

        HomeDoctorActivity activity = Robolectric.buildActivity(HomeDoctorActivity.class).setup().get();
        final HomeFragment home = fragment(activity, HomeFragment.class);
        assertTrue(StartServer.waitFor(() -> position(home, "101") >= 0));
        // Read once after the wait and reused for the click below, which assumes no reload moves
        // the row in between.
        int position = position(home, "101");
        assertEquals("王会员", home.getDataList().get(position).getSessionName());
        // 服务器上的医生信息填在卡片上
        assertTrue(StartServer.waitFor(() ->
                "张医生".equals(home.txt_name.getText().toString())
                && "主治医师".equals(home.txt_depart.getText().toString())));

        RecyclerView list = home.getView().findViewById(R.id.fg_home_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.chat_session_layout).performClick();
        Intent next = StartServer.started(activity, NewRcsttChatRoomActivity.class);
        assertEquals("101", next.getStringExtra("uid"));
        assertEquals(1, next.getIntExtra("sessiontype", 0));
    }

    /** 旧版首页重新载入会话：列表只在主线程上换新，列表视图读它时不会在后台被改。 */
    @Test
    public void olderHomeRefillsItsListOnTheMainThread() throws Exception {
        addMessageFromMember();
        HomeDoctorActivity activity = Robolectric.buildActivity(HomeDoctorActivity.class).setup().get();
        final HomeFragmentOld home = new HomeFragmentOld();
        // commitNow attaches the fragment synchronously, so its view and list exist before the
        // wait starts.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, home).commitNow();
        assertTrue(StartServer.waitFor(() -> home.getDataList().stream().anyMatch(e -> "101".equals(e.getSessionId()))));
        // A copy, so the comparison below is against the entries shown before the reload rather
        // than against the live list.
        List<SessionEntity> shown = new ArrayList<>(home.getDataList());

        home.loadSessionData();
        Thread.sleep(2000); // 主线程不处理消息：后台这时不得换掉列表里的会话
        // The lists compare element by element with SessionEntity.equals, so swapping in new
        // entries fails unless they compare equal.
        assertEquals(shown, home.getDataList());
    }
}
