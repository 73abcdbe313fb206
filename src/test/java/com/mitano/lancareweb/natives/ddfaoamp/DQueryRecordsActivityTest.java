/*
 * Opens DQueryRecordsActivity with user 3001 logged in as a doctor and one ddfao_orders row dated
 * today, then checks the listed records and the scan flow. The records helper unwraps the adapter,
 * because the pull-to-refresh list may wrap it in a HeaderViewListAdapter.
 */
package com.mitano.lancareweb.natives.ddfaoamp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.bean.DRecordListBean;
import com.mitano.lancareweb.StartServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/**
 * 专家查询预约记录：打开即列出当天的预约；扫预约二维码进入该预约的解读详情。
 */
@RunWith(RobolectricTestRunner.class)
public class DQueryRecordsActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "3001", "doctor");
        Map<String, Object> o = new LinkedHashMap<>();
        // apply_id is stored as the string "601", the same value later expected as the APPLY_ID
        // string extra.
        o.put("apply_id", "601");
        o.put("fullname", "王五");
        o.put("apply_check_date", LocalDate.now().toString());
        o.put("apply_status", 2);
        server.state().insert("ddfao_orders", o);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void todaysRecordsAreListed() throws Exception {
        final DQueryRecordsActivity activity = Robolectric.buildActivity(DQueryRecordsActivity.class).setup().get();
        // Waits until the unwrapped adapter holds exactly the one seeded row. Its item is a
        // DRecordListBean.DataBean whose fullname is checked.
        assertTrue(StartServer.waitFor(() -> records(activity) != null && records(activity).getCount() == 1));
        assertEquals("王五", ((DRecordListBean.DataBean) records(activity).getItem(0)).fullname);
    }

    @Test
    public void scannedCodeOpensItsDetail() throws Exception {
        DQueryRecordsActivity activity = Robolectric.buildActivity(DQueryRecordsActivity.class).setup().get();
        // The title's right text starts a scanner. The test answers it with RESULT_OK and a URL
        // whose apply_id parameter is 601, and the screen then opens DExplainDetailActivity with
        // that id.
        activity.findViewById(R.id.title_right_text).performClick();
        Intent scan = shadowOf(activity).getNextStartedActivity();
        shadowOf(activity).receiveResult(scan, Activity.RESULT_OK,
                new Intent().putExtra("result", "https://m.example/ddfao?apply_id=601"));
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(DExplainDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("601", detail.getStringExtra(DExplainDetailActivity.APPLY_ID));
    }

    private static ListAdapter records(DQueryRecordsActivity activity) {
        PullToRefreshListView list = (PullToRefreshListView) activity.findViewById(R.id.record_listview);
        if (list == null) {
            return null;
        }
        // getRefreshableView gives the inner ListView. Unwrapping a HeaderViewListAdapter makes
        // getItem(0) the first record rather than a header.
        ListAdapter a = list.getRefreshableView().getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
