/*
 * Checks the shop list and its pharmacy entry for a doctor whose stored city code is 110100. setUp
 * starts the test server, logs in as doctor 1001 and saves the city code in shared preferences.
 * The test waits until the list's adapter reports at least two rows. It then clicks the first row
 * view from the wrapped adapter and expects the started page's url extra to carry that city code.
 */
package com.mitano.lancareweb.natives.shop;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.util.Constant;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.StubServer;

/**
 * 商城：列出本城市的服务入口；医生点药房入口打开带本城市代码的药房页。
 */
@RunWith(RobolectricTestRunner.class)
public class ShopActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(RuntimeEnvironment.getApplication(), "1001", "doctor");
        Constant.editSharedPreferences("city_code", "110100", RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void pharmacyEntryOpensPageForOwnCity() throws Exception {
        final ShopActivity activity = Robolectric.buildActivity(ShopActivity.class).setup().get();
        final ListView list = ((PullToRefreshListView) activity.findViewById(R.id.shop_list)).getRefreshableView();
        // getAdapter returns the header-wrapping adapter here, so its count includes any header
        // and footer views besides the entries.
        assertTrue(StartServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() >= 2));
        // Unwrapping gives position 0 as the first entry itself, not the pull-to-refresh header
        // row.
        ListAdapter adapter = ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter();
        // A fresh row view is built and clicked directly, without going through the list's
        // item-click path.
        adapter.getView(0, null, list).performClick();
        Intent page = shadowOf(activity).getNextStartedActivity();
        // The cityID parameter must equal the code saved in setUp.
        assertEquals("https://m.shop.example/otc_znyf_select?cityID=110100", page.getStringExtra("url"));
    }
}
