// Stand-in for the Baidu location SDK (com.baidu.location): locates through Android's LocationManager and Geocoder.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定位客户端。start() 后向本机 LocationManager 注册所选的定位源（按 LocationMode 与 setOpenGps），
 * 先交出已知的最近位置，再交出每次新位置，直到 stop()。addrType 为 "all" 时用 Geocoder 查城市与地址。
 * 没有可用定位源（无权限或全部关闭）时交出一个没有城市的结果，调用方按定位失败处理。
 * 结果总在主线程交给监听器。
 */
public class LocationClient {

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new CopyOnWriteArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private LocationManager manager;
    private boolean started;
    // 每次 start/stop 加一，之前发出的结果随之作废
    private int session;

    private final LocationListener systemListener = new LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            onFix(location, session);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        @Override
        public void onProviderEnabled(String provider) {
        }

        @Override
        public void onProviderDisabled(String provider) {
        }
    };

    public LocationClient(Context context) {
        Context app = context.getApplicationContext();
        this.context = app != null ? app : context;
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public boolean isStarted() {
        return started;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        final int current = ++session;
        manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        Location last = null;
        if (manager != null) {
            for (String provider : providers()) {
                try {
                    // Updates are requested every second and keep arriving until stop(), and this
                    // stub's options have no scan-span setting at all. In the Baidu SDK, the
                    // default scan span of 0 locates only once.
                    manager.requestLocationUpdates(provider, 1000L, 0f, systemListener, Looper.getMainLooper());
                    enabled |= manager.isProviderEnabled(provider);
                    Location known = manager.getLastKnownLocation(provider);
                    if (known != null && (last == null || known.getTime() > last.getTime())) {
                        last = known;
                    }
                } catch (SecurityException | IllegalArgumentException e) {
                    // 没有定位权限或没有这个定位源
                }
            }
        }
        if (last != null) {
            onFix(last, current);
        } else if (!enabled) {
            deliver(new BDLocation(), current);
        }
    }

    public void stop() {
        if (!started) {
            return;
        }
        started = false;
        session++;
        if (manager != null) {
            manager.removeUpdates(systemListener);
        }
    }

    private List<String> providers() {
        List<String> wanted = new ArrayList<>();
        LocationClientOption.LocationMode mode = option.locationMode;
        if (mode != LocationClientOption.LocationMode.Battery_Saving
                && (option.openGps || mode == LocationClientOption.LocationMode.Device_Sensors)) {
            wanted.add(LocationManager.GPS_PROVIDER);
        }
        if (mode != LocationClientOption.LocationMode.Device_Sensors) {
            wanted.add(LocationManager.NETWORK_PROVIDER);
        }
        wanted.retainAll(manager.getAllProviders());
        return wanted;
    }

    private void onFix(Location fix, final int current) {
        final BDLocation location = new BDLocation();
        location.latitude = fix.getLatitude();
        location.longitude = fix.getLongitude();
        location.radius = fix.getAccuracy();
        // The coordinate type is only copied into the result. The latitude and longitude stay as
        // Android's LocationManager reports them, in WGS-84. The Baidu SDK instead returns
        // coordinates in the requested system, such as gcj02.
        location.coorType = option.coorType;
        if (!"all".equals(option.addrType) || !Geocoder.isPresent()) {
            deliver(location, current);
            return;
        }
        final Geocoder geocoder = new Geocoder(context, Locale.CHINA);
        if (Build.VERSION.SDK_INT >= 33) {
            geocoder.getFromLocation(location.latitude, location.longitude, 1, new Geocoder.GeocodeListener() {
                @Override
                public void onGeocode(List<Address> addresses) {
                    fill(location, addresses);
                    deliver(location, current);
                }

                @Override
                public void onError(String errorMessage) {
                    deliver(location, current);
                }
            });
        } else {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        fill(location, geocoder.getFromLocation(location.latitude, location.longitude, 1));
                    } catch (Exception e) {
                        // 查不到地址时城市与地址留空
                    }
                    deliver(location, current);
                }
            }, "BDLocation-geocode").start();
        }
    }

    private static void fill(BDLocation location, List<Address> addresses) {
        if (addresses == null || addresses.isEmpty()) {
            return;
        }
        Address address = addresses.get(0);
        location.province = address.getAdminArea();
        location.city = address.getLocality() != null ? address.getLocality() : address.getSubAdminArea();
        location.district = address.getSubLocality();
        location.street = address.getThoroughfare();
        location.streetNumber = address.getSubThoroughfare();
        if (address.getMaxAddressLineIndex() >= 0) {
            location.addrStr = address.getAddressLine(0);
        } else {
            StringBuilder line = new StringBuilder();
            for (String part : new String[]{location.province, location.city, location.district,
                    location.street, location.streetNumber}) {
                if (part != null && line.indexOf(part) < 0) {
                    line.append(part);
                }
            }
            location.addrStr = line.length() > 0 ? line.toString() : null;
        }
    }

    private void deliver(final BDLocation location, final int current) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started || current != session) {
                    return;
                }
                for (BDLocationListener listener : listeners) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }
}
