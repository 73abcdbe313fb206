/*
 * Checks that the archive and prescription screens fetch groups from a stub server on first open.
 * setUp logs in member 1001 and seeds four groups: two of type 1 and one of type 3 for that
 * member, plus one of type 1 for another user. Each test waits through lists for the expected row
 * count and first title.
 */
package com.mitano.lancareweb.natives.newactivity;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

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

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * 我的档案与我要开药：没有缓存时一打开就从服务器取本人的档案分组、处方分组。
 */
@RunWith(RobolectricTestRunner.class)
public class MyArchivesActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        // The logged-in uid must match the uid on the group rows. Group owner 1002 is the control
        // that must not show.
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "member");
        group("1001", 1, "体检报告");
        group("1001", 1, "化验单");
        group("1001", 3, "处方");
        group("1002", 1, "他人档案");
    }

    private void group(String uid, int type, String title) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("uid", uid);
        g.put("type", type);
        g.put("title", title);
        server.state().insert("archive_groups", g);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void firstOpenLoadsOwnArchives() throws Exception {
        // Two rows: only the type 1 groups of member 1001. The other user's group would make
        // three.
        assertTrue(lists(Robolectric.buildActivity(MyArchivesActivity.class).setup().get(), 2, "体检报告"));
    }

    @Test
    public void firstOpenLoadsOwnPrescriptions() throws Exception {
        // One row: this screen lists only type 3, and member 1001 has a single such group.
        assertTrue(lists(Robolectric.buildActivity(MyPrescriptionActivity.class).setup().get(), 1, "处方"));
    }

    /** 等列表有 count 行，首行为 first */
    private static boolean lists(Activity activity, int count, String first) throws Exception {
        final PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.myarchives_list);
        return StartServer.waitFor(() -> {
            ListAdapter a = list.getRefreshableView().getAdapter();
            // Unwrapping the HeaderViewListAdapter makes the count exclude header and footer and
            // makes position 0 the first group. Each row view is expected to be a TextView.
            if (a instanceof HeaderViewListAdapter) {
                a = ((HeaderViewListAdapter) a).getWrappedAdapter();
            }
            return a != null && a.getCount() == count
                    && first.equals(((TextView) a.getView(0, null, list)).getText().toString());
        });
    }
}
