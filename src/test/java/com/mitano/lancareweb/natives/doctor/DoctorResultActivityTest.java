/*
 * Drives the doctor search flow against the stub server. setUp logs in and seeds thirteen doctor
 * rows: twelve cardiology doctors at one hospital and one orthopedic doctor at another. Each test
 * builds activities with Robolectric and polls the UI or the activity's fields until the
 * asynchronous replies land. The tests cover the hand-off from keyword search to the result page,
 * a row tap opening the doctor's link in DisplayActivity, loading the second page, the search
 * history footer, and the star row in grid mode.
 */
package com.mitano.lancareweb.natives.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshGridView;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.DisplayActivity;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.SearchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashSet;

import stubserver.Reply;
import stubserver.StubServer;

/**
 * 找医生：搜索页（type 1）按关键字打开结果页，列出匹配的医生，点一位打开其主页；上拉加载下一页。
 */
@RunWith(RobolectricTestRunner.class)
public class DoctorResultActivityTest {
    /**
     * Obtained from StartServer.start() in setUp and stopped in tearDown, so each test works
     * against the server its own setUp started.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        // Twelve rows are named "心内科医生1" to "心内科医生12" with ids "1" to "12". The keyword "心内"
        // therefore matches more than one page of ten, while the "骨科医生" row with id 13 lies
        // outside that keyword.
        for (int i = 1; i <= 12; i++) {
            doctor("心内科医生" + i, "第一医院", String.valueOf(i));
        }
        doctor("骨科医生", "第二医院", "13");
    }

    /**
     * Inserts one reply object into "find_doctors". The link ends with the id, so the URL a tap
     * opens identifies which seeded row was hit, and star_sum "5" is the count the grid test
     * expects to see drawn.
     */
    private void doctor(String name, String hospital, String id) {
        server.state().insert("find_doctors", Reply.obj("id", id, "fullname", name, "hospital", hospital, "gender", "m",
                "doctor_positional", "主治医师", "star_sum", "5", "num_followers", "3", "consult_num", "8",
                "link", "https://m.service.example/doctor/id:" + id));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void keywordListsMatchingDoctorsAndOpensOne() throws Exception {
        Intent searchIntent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", "1");
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup().get();
        ((EditText) search.findViewById(R.id.edit_key)).setText("心内");
        // search(null) calls the button handler directly. Robolectric records the started activity
        // instead of running it, so the test reads the intent back and builds DoctorResultActivity
        // itself.
        search.search(null);
        Intent open = StartServer.started(search, DoctorResultActivity.class);
        assertEquals("心内", open.getStringExtra("keyword"));

        DoctorResultActivity activity = Robolectric.buildActivity(DoctorResultActivity.class, open).setup().get();
        // The first page holds ten of the twelve matches, so a size of exactly 10 means page one
        // has loaded.
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 10));
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.doctor_lists)).getRefreshableView();
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(list, "心内科医生1")));
        // The expected link ends in id:2, so position 3 lands on the second data row, which means
        // two list positions come before the data.
        list.performItemClick(null, 3, 0);
        assertEquals("https://m.service.example/doctor/id:2",
                StartServer.started(activity, DisplayActivity.class).getStringExtra("url"));
    }

    @Test
    public void nextPageAppendsEachDoctorOnce() throws Exception {
        // Opens the result page directly with the keyword extra and skips SearchActivity.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DoctorResultActivity.class).putExtra("keyword", "心内");
        DoctorResultActivity activity = Robolectric.buildActivity(DoctorResultActivity.class, open).setup().get();
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 10));
        // 上拉加载：与列表的 onPullUpToRefresh 相同
        activity.currentPage++;
        // doctorTask is an inner class, so it is created through the activity instance; it fetches
        // the page that currentPage now names and appends its rows.
        activity.new doctorTask().execute();
        // The wait uses >= so that a duplicated append still ends the wait and is then caught by
        // the exact checks below.
        assertTrue(StartServer.waitFor(() -> activity.list.size() >= 12));
        HashSet<String> names = new HashSet<>();
        for (int i = 0; i < activity.list.size(); i++) {
            names.add(activity.list.get(i).getFullname());
        }
        // Twelve rows with twelve distinct names means the second page added only the two
        // remaining doctors and repeated none of the first ten.
        assertEquals(12, activity.list.size());
        assertEquals(12, names.size());
    }

    @Test
    public void tappingTheHistoryFooterOpensNothing() throws Exception {
        Intent searchIntent = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("type", "1");
        ActivityController<SearchActivity> controller = Robolectric.buildActivity(SearchActivity.class, searchIntent).setup();
        SearchActivity search = controller.get();
        ((EditText) search.findViewById(R.id.edit_key)).setText("心内");
        search.search(null);
        StartServer.started(search, DoctorResultActivity.class);
        // Running the pause/resume cycle lets the activity go through its resume path again before
        // the history list is read.
        controller.pause().resume();

        ListView history = search.findViewById(R.id.lv_history);
        // Two entries: the saved keyword and a footer row. Position 1 is the footer, and tapping
        // it must start no activity.
        assertEquals(2, history.getCount());
        history.performItemClick(null, 1, 0);
        assertNull(shadowOf(search).getNextStartedActivity());
    }

    @Test
    public void gridShowsEachDoctorsStars() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), DoctorResultActivity.class).putExtra("keyword", "骨科");
        DoctorResultActivity activity = Robolectric.buildActivity(DoctorResultActivity.class, open).setup().get();
        assertTrue(StartServer.waitFor(() -> activity.list.size() == 1));
        // selectModel(null) calls the view-switch handler directly, moving the single "骨科" result
        // into the grid.
        activity.selectModel(null);
        GridView grid = ((PullToRefreshGridView) activity.findViewById(R.id.doctor_gv)).getRefreshableView();
        // The grid has no child views until it is measured and laid out; 480x800 gives room for at
        // least the first cell.
        grid.measure(0, 0);
        grid.layout(0, 0, 480, 800);
        // The star box holds one child per star, so star_sum "5" gives five children.
        assertEquals(5, ((LinearLayout) grid.getChildAt(0).findViewById(R.id.ll_star_box)).getChildCount());
    }
}
