/*
 * Opens the clinic search result screen with a "keyword" extra against a stub server. It checks
 * the matching list, the paging, and the sort value sent with the request. The tests read and
 * change the activity's list, currentPage and viewSort fields directly, and they wait on these
 * fields because the results arrive asynchronously.
 */
package com.mitano.lancareweb.natives.clinics;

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
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import stubserver.Reply;
import stubserver.Router;
import stubserver.StubServer;

/**
 * 找诊所：按搜索页传来的关键字列出匹配的诊所。
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicsResultActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "member");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keywordFindsMatchingClinic() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClinicsResultActivity.class).putExtra("keyword", "东城");
        final ClinicsResultActivity activity = Robolectric.buildActivity(ClinicsResultActivity.class, intent).setup().get();
        // Waits for the first result, then expects exactly one seeded clinic to match the keyword.
        assertTrue(StartServer.waitFor(() -> !activity.list.isEmpty()));
        assertEquals(1, activity.list.size());
        assertEquals("东城社区卫生服务站", activity.list.get(0).getTitle());
    }

    @Test
    public void secondPageIsAppendedOnce() throws Exception {
        // Adds ten clinics, c3 to c12, whose titles contain the keyword. With the one seeded match
        // that makes 11 results: 10 on page 1 and 1 on page 2.
        for (int i = 3; i <= 12; i++) {
            // Copies c1's row into a new map, so changing the id and title leaves c1 as it was.
            Map<String, Object> clinic = new HashMap<>(server.state().find("clinics", "id", "c1"));
            clinic.put("id", "c" + i);
            clinic.put("title", "东城第" + i + "诊所");
            server.state().table("clinics").add(clinic);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClinicsResultActivity.class).putExtra("keyword", "东城");
        final ClinicsResultActivity activity = Robolectric.buildActivity(ClinicsResultActivity.class, intent).setup().get();
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 10));

        // 上拉加载第 2 页（只剩 1 家）
        activity.currentPage++;
        activity.new clinicTask().execute();
        assertTrue(StartServer.waitFor(() -> activity.list.size() > 10));
        // Exactly 11 shows that page 2 was appended once. It was not duplicated, and it did not
        // replace page 1.
        assertEquals(11, activity.list.size());
    }

    @Test
    public void chosenSortIsSent() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ClinicsResultActivity.class).putExtra("keyword", "东城");
        final ClinicsResultActivity activity = Robolectric.buildActivity(ClinicsResultActivity.class, intent).setup().get();
        // The sort menu exists only after the first load. The route is replaced only after that,
        // so the first load still gets real data.
        assertTrue(StartServer.waitFor(() -> activity.viewSort != null));
        // A thread-safe list, because the test reads it while the route handler may still be
        // adding to it.
        final List<String> sorts = new CopyOnWriteArrayList<>();
        Router router = ReflectionHelpers.getField(server, "router");
        // Replaces the route for this path. The handler records the "sort" parameter, or "" when
        // the parameter is absent, and answers with empty clinics and city lists.
        router.on("2/clinics/show.json", ex -> {
            sorts.add(ex.param("sort", ""));
            return Reply.ok(Reply.obj("clinics", new ArrayList<>(), "city", new ArrayList<>()));
        });

        // 排序菜单选“签约量”（id 2）
        activity.viewSort.performItemClick(null, 1, 1);
        assertTrue(StartServer.waitFor(() -> !sorts.isEmpty()));
        // The sort value is sent as the string "2".
        assertEquals("2", sorts.get(0));
    }
}
