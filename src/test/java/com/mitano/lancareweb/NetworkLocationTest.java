/*
 * Checks that NetworkLocation.init, run on its own thread with location and the network provider
 * switched on but with no fix ever delivered, returns once that thread is interrupted.
 */
package com.mitano.lancareweb;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NetworkLocationTest {

    @Test
    public void waitWithoutFixEndsWhenItsThreadIsInterrupted() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(true);
        shadowOf(manager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);

        // 室内没有定位：等待中的线程被中断后应结束
        Thread waiting = new Thread(() -> {
            // Gives the worker thread a Looper of its own, because init runs there and not on the
            // main thread.
            Looper.prepare();
            new NetworkLocation(app, manager).init();
        });
        // Daemon, so a thread still blocked in init cannot keep the test JVM running.
        waiting.setDaemon(true);
        waiting.start();
        Thread.sleep(500);
        waiting.interrupt();
        waiting.join(3000);
        assertFalse(waiting.isAlive());
    }
}
