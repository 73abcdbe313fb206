/*
 * Drives the doctor home screen under Robolectric against a stub server that is started and logged
 * in as user 1 before each test and stopped after it. One test clicks each bottom tab, checks
 * which pager page becomes current, and waits for server-backed content such as the service list
 * and the mine tab's dot. The other test raises the server's version row and expects the upgrade
 * screen to start.
 */
package com.mitano.lancareweb.natives.homedoctor;

import com.mitano.lancareweb.StartServer;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.mitano.lancareweb.R;
import com.mitano.lancareweb.natives.update.MultiModeUpgradeActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import stubserver.Reply;
import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HomeDoctorActivityTest {
    /**
     * A fresh server per test: setUp assigns it and tearDown stops it, so seeded rows never carry
     * over between tests.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.start();
        StartServer.login(server, RuntimeEnvironment.getApplication(), "1", "张医生");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void fourTabsSwitchAndServiceCentreListsServerServices() throws Exception {
        // Seeds the unpaid order that the mine-tab dot check further down depends on; without it
        // that wait would fail.
        server.state().insert("sign_orders", Reply.obj("userid", "1", "status", "unpaid"));
        HomeDoctorActivity activity = Robolectric.buildActivity(HomeDoctorActivity.class).setup().get();
        final ViewPager pager = activity.findViewById(R.id.home_view_pager);
        // The clicks below trace the tab order: main is selected at start, member list maps to
        // page 1, service to page 2 and mine to page 3.
        assertEquals(4, pager.getAdapter().getCount());
        assertTrue(activity.findViewById(R.id.home_main).isSelected());

        activity.findViewById(R.id.home_service).performClick();
        assertEquals(2, pager.getCurrentItem());
        assertTrue(activity.findViewById(R.id.home_service).isSelected());
        assertTrue(StartServer.waitFor(() -> {
            // The null check is needed because the service page's view does not exist until the
            // pager has created that page.
            RecyclerView list = pager.findViewById(R.id.fg_service_list);
            return list != null && list.getAdapter().getItemCount() == 3;
        }));

        // Drains queued main-thread work so the previous page's updates finish before the next
        // click.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.home_mine).performClick();
        assertEquals(3, pager.getCurrentItem());
        // an unpaid order shows the mine tab's dot
        assertTrue(StartServer.waitFor(() -> activity.findViewById(R.id.home_mine_dot).getVisibility() == View.VISIBLE));
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.home_member_list).performClick();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void newerVersionOnServerOpensUpgradeScreen() throws Exception {
        // Sets the code of the first home_version row to 999, which this test relies on to count
        // as a newer version when the activity checks it.
        server.state().table("home_version").get(0).put("versionCode", 999);
        HomeDoctorActivity activity = Robolectric.buildActivity(HomeDoctorActivity.class).setup().get();
        Intent next = StartServer.started(activity, MultiModeUpgradeActivity.class);
        assertNotNull(next.getSerializableExtra("version"));
    }
}
