/*
 * Seeds three archive rows for two owners and opens the archives screen for owner 1001. It checks
 * that only that owner's two rows load and that a member's name is drawn in the list. It then
 * checks that tapping the second row opens the web display page with that archive's link. setUp
 * starts, logs in and seeds the server, and tearDown stops it.
 */
package com.mitano.lancareweb.natives.homedoctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Reply;
import stubserver.StubServer;

/**
 * 成员档案：医生从会员资料页打开，列出该会员的成员档案，点一行打开其健康档案页。
 */
@RunWith(RobolectricTestRunner.class)
public class MemberArchivesActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        // Two rows belong to owner 1001 and one to owner 1002, so the list size of 2 checked below
        // proves the screen filters by the mid extra.
        server.state().insert("visit_archives", Reply.obj("owner_id", "1001", "fullname", "王芳", "relation", "本人",
                "avatar", "", "health_url", "https://m.service.example/health/uid:1001"));
        server.state().insert("visit_archives", Reply.obj("owner_id", "1001", "fullname", "王小明", "relation", "儿子",
                "avatar", "", "health_url", "https://m.service.example/health/uid:1003"));
        server.state().insert("visit_archives", Reply.obj("owner_id", "1002", "fullname", "赵强", "relation", "本人",
                "avatar", "", "health_url", "https://m.service.example/health/uid:1002"));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsMemberArchivesAndOpensOne() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MemberArchivesActivity.class).putExtra("mid", "1001");
        MemberArchivesActivity activity = Robolectric.buildActivity(MemberArchivesActivity.class, intent).setup().get();
        // Reads the activity's data field directly, so this waits for the server reply rather than
        // for drawing.
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 2));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.member_archives_list)).getRefreshableView();
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(list, "王小明")));

        // Position 2 opens the second archive of owner 1001, which means the refreshable list has
        // one row ahead of the data rows; position 1 would open the first archive.
        list.performItemClick(null, 2, 0);
        Intent page = StartServer.started(activity, DisplayActivity.class);
        assertEquals("https://m.service.example/health/uid:1003", page.getStringExtra("url"));
    }
}
