/*
 * Tests the health-record timeline screen for member 1001. Three rows are seeded into the stub
 * server's timeline table: two for 1001 and one for 1002. One test checks that only the member's
 * own rows load, newest first. The other two drive the paging state by hand, setting Type and
 * currentPage as the filter menu and pull-up handlers do. They build timelineTask instances
 * without executing them and call onPostExecute directly, checking that a late first page replaces
 * the list rather than appending to it, and that an empty page lets the next pull-up ask for the
 * same page again.
 */
package com.mitano.lancareweb.natives.archives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * 健康档案时间轴：列出该用户的记录，新的在前。
 */
@RunWith(RobolectricTestRunner.class)
public class TimeLineActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "member");
        entry("1001", "2025", "3", "体检报告");
        entry("1001", "2026", "11", "就诊记录");
        // The other user's row checks that the list is filtered to the requested id.
        entry("1002", "2026", "12", "他人记录");
    }

    /**
     * Builds one timeline row and inserts it. Day, hour and minute are the same for every row, so
     * only year and month decide the order, and type 2 makes every row match the category filter
     * used later.
     */
    private void entry(String uid, String year, String month, String title) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("uid", uid);
        t.put("year", year);
        t.put("month", month);
        t.put("day", "5");
        t.put("hour", "10");
        t.put("minute", "30");
        t.put("type", 2);
        t.put("title", title);
        t.put("url", "");
        server.state().insert("timeline", t);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void listsOwnRecordsNewestFirst() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class).putExtra("id", "1001");
        final TimeLineActivity activity = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
        assertTrue(StartServer.waitFor(() -> activity.list != null && !activity.list.isEmpty()));
        // Two rows because the 1002 row is left out; 2026-11 comes before 2025-3.
        assertEquals(2, activity.list.size());
        assertEquals("就诊记录", activity.list.get(0).getTitle());
    }

    @Test
    public void filterChangeThenPullUpShowsTheNewFilterOnce() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class).putExtra("id", "1001");
        final TimeLineActivity activity = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
        assertTrue(StartServer.waitFor(() -> activity.list != null && activity.list.size() == 2));
        // 换筛选条件（与菜单的 onSelected 相同）后第 1 页还没返回，用户又上拉（与 onPullUpToRefresh 相同）
        activity.Type = 2;
        activity.currentPage = 1;
        // The task is built but never executed, so the test decides when its result arrives and
        // what it holds.
        TimeLineActivity.timelineTask firstPage = activity.new timelineTask();
        // This increment plays a pull-up made while the first page is still pending.
        activity.currentPage++;
        // 新条件的第 1 页返回：两条记录都是类别 2
        firstPage.onPostExecute(new ArrayList<>(activity.list));
        assertEquals(2, activity.list.size());
    }

    @Test
    public void failedPullUpAsksForThatPageAgain() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TimeLineActivity.class).putExtra("id", "1001");
        final TimeLineActivity activity = Robolectric.buildActivity(TimeLineActivity.class, intent).setup().get();
        assertTrue(StartServer.waitFor(() -> activity.list != null && activity.list.size() == 2));
        // 上拉（与 onPullUpToRefresh 相同）请求第 2 页，请求失败时服务返回空列表
        activity.currentPage++;
        // An empty result is how a failed request arrives.
        activity.new timelineTask().onPostExecute(new ArrayList<>());
        // 再上拉仍请求第 2 页，不跳过
        activity.currentPage++;
        // currentPage went 1 to 2, came back after the empty page, and is 2 again here, so the new
        // task asks for page 2, not 3.
        assertEquals(2, activity.new timelineTask().page);
    }
}
