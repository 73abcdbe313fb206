/*
 * Checks the nearby-hospital screen for a logged-in doctor. The test grants location permission
 * and sets a GPS fix through Robolectric's LocationManager shadow, and the HangzhouGeocoder shadow
 * from the class config serves geocoder lookups. The screen is started through its static start
 * helper, and the captured intent is used to build the activity. The test then waits for the
 * pull-to-refresh list to fill, switches to list mode and reads the first two hospital rows in
 * order.
 */
package com.mitano.lancareweb.natives;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.location.LocationClassTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** 附近医院（全部菜单的“附近医院”）：定位后列出所在城市的医院，近的在前，可切到列表查看。 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationClassTest.HangzhouGeocoder.class)
public class MapActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StartServer.startLoggedIn("doctor");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void hospitalsOfTheCityAreListedNearestFirst() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The permission, the location-enabled flag and the enabled GPS provider are all set
        // before the activity starts, so its location lookup can find the fix set below.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        fix.setTime(System.currentTimeMillis());
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        // start only records an intent on the application; building the activity from
        // getNextStartedActivity runs it with exactly the extras start put in.
        MapActivity.start(app, 2, "");
        MapActivity map = Robolectric.buildActivity(MapActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListView list = ((PullToRefreshListView) map.findViewById(R.id.list_nearby)).getRefreshableView();
        // Polled because the list is filled from the server asynchronously after setup returns.
        assertTrue(StartServer.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() == 4)); // 头、两家医院、尾

        // Clicking the title switches from the map to the list, as the two visibility checks
        // confirm.
        map.findViewById(R.id.txt_model_name).performClick();
        assertEquals(View.VISIBLE, map.findViewById(R.id.list_nearby).getVisibility());
        assertEquals(View.GONE, map.findViewById(R.id.rl_map_box).getVisibility());
        // Position 1 skips the header row, so this is the first hospital, the nearest one; its
        // distance text is expected to follow from the fix at 30.27, 120.15.
        View nearest = list.getAdapter().getView(1, null, list);
        assertEquals("杭州市第一人民医院", ((TextView) nearest.findViewById(R.id.txt_title)).getText().toString());
        assertEquals("距离:2.2km", ((TextView) nearest.findViewById(R.id.txt_distance)).getText().toString());
        View next = list.getAdapter().getView(2, null, list);
        assertEquals("浙江省人民医院", ((TextView) next.findViewById(R.id.txt_title)).getText().toString());
    }
}
