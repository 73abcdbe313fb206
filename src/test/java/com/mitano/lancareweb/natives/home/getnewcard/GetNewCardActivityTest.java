/*
 * One test covers claiming a contract coupon for user 1. setUp seeds one coupon with a quantity of
 * 5 in coupon_piazza. The test waits for the list to show one row, then clicks the row's claim
 * button. It checks that a coupons row linked by rob_id appears, that the quantity drops to 4, and
 * that the row reads "已领取". A second click must only show a toast and change nothing on the
 * server.
 */
package com.mitano.lancareweb.natives.home.getnewcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** 领券中心（卡券页的“发现”）：领一张签约券，余量减一、进入我的卡券；同一张不能再领。 */
@RunWith(RobolectricTestRunner.class)
public class GetNewCardActivityTest {
    /**
     * A new server is started for the test and stopped in tearDown.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
        // The fields are strings as the server would return them; quantity "5" is what the row's
        // "还剩5张" text is built from.
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("id", "p9");
        p.put("type", "contract");
        p.put("quantity", "5");
        p.put("c_title", "签约立减券");
        p.put("c_balance", "30");
        p.put("c_is_card", "0");
        p.put("c_endtime", "4102358400");
        server.state().insert("coupon_piazza", p);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void couponIsClaimedOnce() throws Exception {
        GetNewCardActivity activity = Robolectric.buildActivity(GetNewCardActivity.class).setup().get();
        ListView list = ((PullToRefreshListView) activity.findViewById(R.id.list_recomment)).getRefreshableView();
        // The list's adapter can be wrapped by one holding the pull-to-refresh header, so rows()
        // unwraps it before the test expects exactly one coupon.
        assertTrue(StartServer.waitFor(() -> rows(list) != null && rows(list).getCount() == 1));
        assertTrue(StartServer.containsText(rows(list).getView(0, null, list), "还剩5张"));

        // getView builds a fresh row view on each call, so the claim button clicked here belongs
        // to a new view over the same data.
        rows(list).getView(0, null, list).findViewById(R.id.btn_getcard).performClick();
        assertTrue(StartServer.waitFor(() -> server.state().find("coupons", "rob_id", "p9") != null));
        Map<String, Object> mine = server.state().find("coupons", "rob_id", "p9");
        assertEquals("1", mine.get("uid"));
        assertEquals("签约立减券", mine.get("title"));
        // Claiming lowers the stored quantity from "5" to "4", and it stays a string.
        assertEquals("4", server.state().find("coupon_piazza", "id", "p9").get("quantity"));
        assertTrue(StartServer.waitFor(() -> StartServer.containsText(rows(list).getView(0, null, list), "已领取")));

        // A second claim on the same coupon only shows "您已领取过该优惠券"; the coupon count stays 1 and
        // the quantity stays "4".
        rows(list).getView(0, null, list).findViewById(R.id.btn_getcard).performClick();
        assertTrue(StartServer.waitFor(() -> ShadowToast.showedToast("您已领取过该优惠券")));
        assertEquals(1, server.state().findAll("coupons", "rob_id", "p9").size());
        assertEquals("4", server.state().find("coupon_piazza", "id", "p9").get("quantity"));
    }

    /**
     * A PullToRefreshListView puts its header into the ListView, so the adapter may be a
     * HeaderViewListAdapter; unwrapping it makes position 0 the first coupon rather than the
     * header.
     */
    private static ListAdapter rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) a).getWrappedAdapter() : a;
    }
}
