/*
 * Runs the clinic list screen with the stub server stopped to check the failure paths. The loading
 * dialog must close and a pull-to-refresh must end. Then the server is started again, and a
 * load-more after the failed first load must give page 1. Each test stops the server before
 * building the activity. The second test starts a new server, which tearDown then stops.
 */
package com.mitano.lancareweb.natives.clinics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.util.DialogUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/**
 * 诊所列表：服务器不可达时，加载框关闭，下拉刷新结束。
 */
@RunWith(RobolectricTestRunner.class)
public class ClinicsActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void failedLoadClosesDialogAndEndsRefresh() throws Exception {
        // The server is stopped before build, so the request made during setup fails.
        server.stop();
        final ClinicsActivity activity = Robolectric.buildActivity(ClinicsActivity.class).setup().get();
        assertTrue(StartServer.waitFor(() -> !DialogUtil.getInstance().isShow()));

        // 下拉刷新：松手时列表进入刷新状态并从第 1 页重新请求
        activity.clinic_list.setRefreshing(false);
        assertTrue(activity.clinic_list.isRefreshing());
        // Runs clinicTask directly while the server is still down. The failed request is what must
        // clear the refreshing state.
        activity.new clinicTask().execute();
        assertTrue(StartServer.waitFor(() -> !activity.clinic_list.isRefreshing()));
    }

    @Test
    public void loadMoreAfterFailedFirstLoadShowsFirstPage() throws Exception {
        server.stop();
        final ClinicsActivity activity = Robolectric.buildActivity(ClinicsActivity.class).setup().get();
        assertTrue(StartServer.waitFor(() -> !DialogUtil.getInstance().isShow()));
        // A new server is started so that the load-more request can succeed.
        server = StartServer.start();

        // 首次加载失败后上拉加载更多：列表出现第 1 页
        PullToRefreshBase.OnRefreshListener2 pull = ReflectionHelpers.getField(activity.clinic_list, "mOnRefreshListener2");
        pull.onPullUpToRefresh(activity.clinic_list);
        assertTrue(StartServer.waitFor(() -> !activity.list.isEmpty()));
        // After the failed first load, load-more must load page 1, not page 2.
        assertEquals(1, activity.currentPage);
    }
}
