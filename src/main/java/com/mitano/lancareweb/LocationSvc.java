/*
 * Gets the device's city once through the location client and broadcasts it with action
 * "locationAction" and extra "location". Each start command starts the client. The first location
 * received, with or without a city, stops the service, and onDestroy then stops the client.
 */
package com.mitano.lancareweb;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

/**
 * 定位服务：定位一次，以广播 "locationAction"（extra "location" 为所在城市）告知页面后停止。
 */
public class LocationSvc extends Service {
    private LocationClient mLocationClient;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The client and its listener are built on the first start only. Later starts reuse them
        // and just start locating again.
        if (mLocationClient == null) {
            mLocationClient = new LocationClient(this);
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setAddrType("all");
            mLocationClient.setLocOption(option);
            mLocationClient.registerLocationListener(new BDAbstractLocationListener() {
                @Override
                public void onReceiveLocation(BDLocation location) {
                    if (location != null && location.getCity() != null) {
                        sendBroadcast(new Intent("locationAction").putExtra("location", location.getCity()));
                    }
                    // Stops even when no city arrived, so a failed fix ends the service without
                    // any broadcast.
                    stopSelf();
                }
            });
        }
        mLocationClient.start();
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        super.onDestroy();
    }
}
