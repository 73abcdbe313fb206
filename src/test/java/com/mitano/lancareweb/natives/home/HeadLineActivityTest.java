/*
 * Seeds twelve headlines on a stub server and saves a city code. It then checks that the list
 * shows this city's items newest first, in pages. A pull-up must load the next page, and tapping
 * an item must open its link in the display screen.
 */
package com.mitano.lancareweb.natives.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.entity.HeadLineEntity;
import com.mitano.lancareweb.natives.util.Constant;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/** 名医头条：本城市的头条按页列出（上拉取下一页），点一条打开其链接。 */
@RunWith(RobolectricTestRunner.class)
public class HeadLineActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("doctor");
        // The saved city code equals the one given to even-numbered headlines.
        Constant.editSharedPreferences("city_code", "1101", RuntimeEnvironment.getApplication());
        for (int i = 1; i <= 12; i++) {
            Map<String, Object> h = new LinkedHashMap<>();
            h.put("title", "头条" + i);
            h.put("link", "https://m.service.example/headline/" + i);
            // input_time rises with i, so newest first puts item 11 at the top and item 1 at the
            // bottom.
            h.put("input_time", String.format("2026-12-%02d", i));
            // Item 12 has another city and must not appear. Odd items have no city and even items
            // this city, so items 1 to 11 qualify, giving 11 rows in all.
            h.put("city_id", i == 12 ? "3301" : i % 2 == 0 ? "1101" : "");
            server.state().insert("headlines", h);
        }
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pagesOfTheCityAreListedAndOpened() throws Exception {
        HeadLineActivity activity = Robolectric.buildActivity(HeadLineActivity.class).setup().get();
        PullToRefreshListView refresh = activity.findViewById(R.id.ac_head_line_refresh);
        ListView list = refresh.getRefreshableView();
        // The first page shows 10 of the 11 matching rows.
        assertTrue(StartServer.waitFor(() -> rows(list).getCount() == 10));
        assertEquals("头条11", ((HeadLineEntity) rows(list).getItem(0)).getTitle());

        // Calling the pull-up callback directly loads the next page, which adds the one remaining
        // row.
        activity.onPullUpToRefresh(refresh);
        assertTrue(StartServer.waitFor(() -> rows(list).getCount() == 11));
        assertEquals("头条1", ((HeadLineEntity) rows(list).getItem(10)).getTitle());

        rows(list).getView(0, null, list).performClick();
        Intent open = StartServer.started(activity, DisplayActivity.class);
        assertEquals("https://m.service.example/headline/11", open.getStringExtra("url"));
    }

    /**
     * The list's adapter may be wrapped with header and footer views. Unwrapping leaves only data
     * rows, so counts and positions skip the extras.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
