/*
 * Checks load-more on the pharmacy main screen's recommendation list, with no stub server. The
 * activity is made visible so the list can lay out, and the main looper is advanced by hand so the
 * delayed appends run on the test's clock.
 */
package com.mitano.lancareweb.natives.pharmacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.androidkun.PullToRefreshRecyclerView;
import com.mitano.lancareweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * 药房首页的推荐列表：滑到底部时追加一页（8 个），加载结束后可再加载下一页。
 */
@RunWith(RobolectricTestRunner.class)
public class PharmacyMainActivityLoadMoreTest {

    @Test
    public void scrollingToTheEndAppendsAPageEachTime() {
        PharmacyMainActivity activity = Robolectric.buildActivity(PharmacyMainActivity.class).setup().visible().get();
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) activity.findViewById(R.id.recommend_list);
        shadowOf(Looper.getMainLooper()).idle();
        // Count after the first load; each later count is compared with it.
        int before = list.getAdapter().getItemCount();

        for (int page = 1; page <= 2; page++) {
            // A very large scroll reaches the end of the list.
            list.scrollBy(0, 100000);
            // Advances past the two-second append delay with some margin.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
            // Page 1 expects before + 8 and page 2 expects before + 16, so a second scroll loads
            // again only if loading can restart once the first page ends.
            assertEquals(before + 8 * page, list.getAdapter().getItemCount());
        }
    }

    @Test
    public void leavingWhileAPageLoadsClosesCleanly() {
        ActivityController<PharmacyMainActivity> screen = Robolectric.buildActivity(PharmacyMainActivity.class).setup().visible();
        PullToRefreshRecyclerView list = (PullToRefreshRecyclerView) screen.get().findViewById(R.id.recommend_list);
        shadowOf(Looper.getMainLooper()).idle();
        list.scrollBy(0, 100000);
        // The screen is destroyed while the append is still pending.
        screen.pause().stop().destroy();
        // 两秒后的追加在页面关闭后到来，不再碰列表
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        // The test passes when the delayed append runs after destroy without throwing.
        assertTrue(screen.get().isDestroyed());
    }
}
