/*
 * Runs the location helper against Robolectric's location manager. A Geocoder shadow resolves
 * every coordinate to one fixed city address. The test feeds one GPS fix and expects the listener
 * to get the in-progress event first, then success with the shadow's city and the fix's own
 * coordinates. Permission and provider state are set before runLocation so that the request finds
 * GPS available.
 */
package com.mitano.lancareweb.location;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The Config annotation installs the nested shadow for every Geocoder used in this test class.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = LocationClassTest.HangzhouGeocoder.class)
public class LocationClassTest {

    /** 本机的地址查询：任何位置都在杭州市。 */
    @Implements(Geocoder.class)
    public static class HangzhouGeocoder {
        /**
         * Reporting the geocoder as present lets code that checks Geocoder.isPresent go on to
         * reverse lookups.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        /**
         * Replaces the listener-based reverse lookup: latitude, longitude and maxResults are
         * ignored, and the listener gets a one-element list at once, on the calling thread.
         */
        @Implementation
        protected void getFromLocation(double latitude, double longitude, int maxResults,
                                       Geocoder.GeocodeListener listener) {
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            address.setAddressLine(0, "浙江省杭州市西湖区文三路");
            listener.onGeocode(Collections.singletonList(address));
        }
    }

    @Test
    public void locationSetOnTheMachineReachesTheListenerWithItsCity() {
        Application app = RuntimeEnvironment.getApplication();
        // Fine location permission, location services and the GPS provider are all enabled before
        // runLocation, so that none of them can turn the run into an error.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        final List<String> events = new ArrayList<>();
        LocationClass.getInstance().runLocation(app, new LocationStateListener() {
            @Override public void doing() { events.add("doing"); }
            @Override public void scuess(LocationBean bean) {
                events.add(bean.getCity() + " " + bean.getLatitude() + "," + bean.getLongitude());
            }
            @Override public void error() { events.add("error"); }
        });
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.27);
        fix.setLongitude(120.15);
        // simulateLocation hands the fix to listeners registered on the manager, and idling the
        // main looper runs anything they posted.
        shadowOf(manager).simulateLocation(fix);
        shadowOf(Looper.getMainLooper()).idle();

        // The expected string demands exactly one doing event and no error. It also requires the
        // shadow's city, then 30.27 and 120.15 unchanged by the double-to-string concatenation.
        assertEquals("[doing, 杭州市 30.27,120.15]", events.toString());
    }
}
