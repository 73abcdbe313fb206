/*
 * Base activity for login screens that need a device identifier. getIMEI reads the telephony
 * device ID only after READ_PHONE_STATE has been granted, and checkPermission requests that
 * permission when it is missing. getMac supplies a fallback from the Wi-Fi MAC address or
 * ANDROID_ID. Each of these getters returns "" instead of null.
 */
package com.mitano.lancareweb.natives.login;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;

import com.mitano.lancareweb.natives.BaseActivity;

/**
 * 取设备标识(登录时作为 uuid 上报)
 */
public class GetIMEIBaseActivity extends BaseActivity {
    /**
     * Passed to requestPermissions, and the permission-result callback receives it back.
     */
    protected static final int REQUEST_READ_PHONE_STATE = 0x51;

    /** IMEI;无权限或取不到时为 "" */
    @SuppressWarnings({"deprecation", "MissingPermission"})
    public String getIMEI() {
        // Checking first means the device-ID call below is made only when the permission is held.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            return "";
        }
        try {
            TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            String id = tm == null ? null : tm.getDeviceId();
            return id == null ? "" : id;
        } catch (SecurityException e) {
            return "";
        }
    }

    /** 申请读取手机状态的权限 */
    public void checkPermission() {
        // The request is made only when the permission is not yet granted. The answer arrives
        // asynchronously, so getIMEI called right after this still returns "" until the user
        // accepts.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.READ_PHONE_STATE}, REQUEST_READ_PHONE_STATE);
        }
    }

    /** 无 IMEI 时的替代标识:WLAN MAC,取不到时用 ANDROID_ID */
    @SuppressWarnings("deprecation")
    public String getMac() {
        try {
            WifiManager wifi = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            // The exact value "02:00:00:00:00:00" is treated like no address, so that case also
            // falls through to ANDROID_ID.
            if (mac != null && !"02:00:00:00:00:00".equals(mac)) {
                return mac;
            }
        } catch (Exception ignored) {
        }
        // Reached when the Wi-Fi lookup throws, returns null or gives the excluded value.
        String id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
        return id == null ? "" : id;
    }
}
