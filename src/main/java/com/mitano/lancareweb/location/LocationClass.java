/*
 * Process-wide singleton wrapping one location client, created lazily with the application
 * context. runLocation stores a single pending listener, calls its doing callback and starts the
 * client, stopping it first if it is running. The first fix stops the client and clears the
 * listener. It then either reports error, or saves a LocationBean under "location_info" and passes
 * it to scuess.
 */
package com.mitano.lancareweb.location;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mitano.lancareweb.natives.util.Constant;

/**
 * 单次定位:成功后把结果存入 "location_info"(经纬度、城市)并通知监听器
 */
public class LocationClass {
    private static LocationClass instance;
    private LocationClient client;
    private LocationStateListener listener;

    public static synchronized LocationClass getInstance() {
        if (instance == null) {
            instance = new LocationClass();
        }
        return instance;
    }

    public void initLocation(Context context) {
        // The client and its callback are set up once. Later calls, even with another context,
        // reuse them.
        if (client != null) {
            return;
        }
        // Uses the application context so this long-lived singleton does not hold an Activity.
        final Context app = context.getApplicationContext();
        client = new LocationClient(app);
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setOpenGps(true);
        option.setAddrType("all");
        client.setLocOption(option);
        client.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                client.stop();
                // The listener is taken and cleared before reporting, so each listener gets at
                // most one result callback even if more fixes arrive.
                LocationStateListener l = listener;
                listener = null;
                if (location == null || TextUtils.isEmpty(location.getCity())) {
                    if (l != null) {
                        l.error();
                    }
                    return;
                }
                LocationBean bean = new LocationBean();
                bean.setLatitude(location.getLatitude());
                bean.setLongitude(location.getLongitude());
                bean.setCity(location.getCity());
                bean.setAddress(location.getAddrStr());
                Constant.put(app, "location_info", bean);
                if (l != null) {
                    l.scuess(bean);
                }
            }
        });
    }

    /** 开始定位;listener 可为 null */
    public void runLocation(Context context, LocationStateListener listener) {
        initLocation(context);
        this.listener = listener;
        if (listener != null) {
            listener.doing();
        }
        // A running client is stopped first so that start begins a new request. A new listener
        // replaces any listener still waiting, and the replaced one gets no result.
        if (client.isStarted()) {
            client.stop();
        }
        client.start();
    }
}
