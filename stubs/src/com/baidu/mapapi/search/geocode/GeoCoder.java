// Stand-in for the Baidu map SDK (com.baidu.mapapi): looks addresses up through Android's Geocoder.
package com.baidu.mapapi.search.geocode;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.model.LatLng;

import java.util.List;
import java.util.Locale;

/**
 * 地址转坐标。用 SDKInitializer 保存的 Context 交给本机 Geocoder 查询；未初始化、没有 Geocoder 或查不到时
 * 结果的 getLocation() 为 null。结果在主线程交给监听器。
 */
public class GeoCoder {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGetGeoCoderResultListener listener;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    public boolean geocode(GeoCodeOption option) {
        Context context = SDKInitializer.getContext();
        if (context == null || !Geocoder.isPresent()) {
            deliver(null);
            return false;
        }
        // Android's Geocoder takes one query string, so the city is put in front of the address
        // unless the address already holds it (city 北京 and address 海淀区 give 北京海淀区). The Baidu SDK
        // instead sends city and address to its service as separate fields.
        String name = option.address == null ? option.city
                : option.city == null || option.address.contains(option.city) ? option.address
                : option.city + option.address;
        final Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocationName(name, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    deliver(addresses);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(null);
                }
            });
        } else {
            final String query = name;
            new Thread(new Runnable() {
                @Override
                public void run() {
                    List<Address> addresses = null;
                    try {
                        addresses = geocoder.getFromLocationName(query, 1);
                    } catch (Exception e) {
                        // 查不到
                    }
                    deliver(addresses);
                }
            }, "GeoCoder").start();
        }
        return true;
    }

    private void deliver(List<Address> addresses) {
        LatLng location = null;
        if (addresses != null && !addresses.isEmpty() && addresses.get(0).hasLatitude()) {
            location = new LatLng(addresses.get(0).getLatitude(), addresses.get(0).getLongitude());
        }
        final GeoCodeResult result = new GeoCodeResult(location);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onGetGeoCodeResult(result);
                }
            }
        });
    }
}
