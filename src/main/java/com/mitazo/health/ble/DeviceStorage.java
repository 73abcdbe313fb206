/*
 * Static helpers for finding and remembering Bluetooth devices. startScan() registers scanReceiver
 * for device-found and discovery-finished broadcasts and starts classic discovery; discovery
 * restarts whenever it finishes, and when a found device's address is one of the values in the
 * supplied map, the broadcast action for that entry's key is sent and scanning stops. Addresses
 * are stored and read by key through PreferenceManager2, and openDeviceList() starts
 * DeviceListActivity with the key names. The remaining helpers test device names against fixed
 * lists, and the block at the end offers further names that delegate to these methods.
 */
package com.mitazo.health.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.util.Log;

import com.mitazo.health.ui.DeviceListActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 设备管理器
 */
@SuppressLint("NewApi")
public class DeviceStorage {
    /**
     * Tracks whether scanReceiver is registered, so stopScan() unregisters it at most once per
     * scan.
     */
    private static boolean scanning = false;
    /**
     * Set by startScan() and nulled by stopScan(); values are device addresses and keys are passed
     * to getBroadcastAction().
     */
    private static Map<String, String> addressMap;

    private static final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        public void onReceive(android.content.Context context, android.content.Intent intent) {
            String action = intent.getAction();
            // addressMap is read here, so this receiver must only be registered between
            // startScan() and stopScan().
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                Log.e("BTHelper", device.getName() + " " + device.getAddress());
                boolean exists = addressMap.containsValue(device.getAddress());
                if (exists) {
                    // The loop holds its own iterator over the map, so it finishes even though
                    // stopScan() nulls addressMap on the first match; a repeated stopScan() skips
                    // unregistering.
                    for(Map.Entry<String,String> entry : addressMap.entrySet()){
                        if (entry.getValue().equals(device.getAddress())) {
                            Log.e("BTHelper", "onReceive() returned: " );
                            // Sends the action mapped from the matching entry's key.
                            context.sendBroadcast(new Intent(getBroadcastAction(entry.getKey())));
                            DeviceStorage.stopScan(context);
                        }
                    }
                }
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                Log.e("BTHelper", "BluetoothAdapter.ACTION_DISCOVERY_FINISHED");
                // Restarting here keeps the scan running past each discovery run until stopScan()
                // is called.
                BluetoothAdapter.getDefaultAdapter().startDiscovery();
            }
        }
    };

    /**
     * Returns null when nothing is stored under key, since null is passed as the default.
     */
    public static String getSavedAddress(String key) {
        return PreferenceManager2
                .getInstance().getPreferences().getString(key, null);

    }

    public static void enableBluetooth() {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (null != bluetoothAdapter) {
            // enable() only starts turning the adapter on; it returns before the adapter is ready.
            bluetoothAdapter.enable();
        }
    }

    public static void openDeviceList(Activity activity, String nameKey, String addressKey, boolean isLEDevice){
        Intent intent = new Intent(activity,
                DeviceListActivity.class);
        // The key names, not stored values, are passed in these extras; the result comes back to
        // the calling activity's onActivityResult with request code 264.
        intent.putExtra("address_key", addressKey);
        intent.putExtra("name_key", nameKey);
        intent.putExtra("BLE", isLEDevice);

        activity.startActivityForResult(intent, 264);
    }

    public static void stopScan(Context context) {

        Log.e("BTHelper", "stopScan....");
        // cancelDiscovery() runs even when no scan was started; unregistering is guarded because
        // unregisterReceiver() throws IllegalArgumentException for a receiver that is not
        // registered.
        BluetoothAdapter.getDefaultAdapter().cancelDiscovery();
        if (scanning) {
            context.unregisterReceiver(scanReceiver);
            scanning = false;
        }

        addressMap = null;
    }

    public static void startScan(Context context, Map<String, String> addressMap) {

        // Does nothing for a null context or map.
        if (context == null || addressMap == null) return;
        Log.e("BTHelper", "startScan....");
        scanning = true;
        DeviceStorage.addressMap = addressMap;

        // Register the BroadcastReceiver
        IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
        // Both filters register the same receiver object, so the single unregisterReceiver() call
        // in stopScan() removes both registrations.
        context.registerReceiver(scanReceiver, filter);

        filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        context.registerReceiver(scanReceiver, filter);

        BluetoothAdapter.getDefaultAdapter().startDiscovery();
    }

    public static void saveAddress(String key, String address) {
        // Overwrites any address already stored under key.
        PreferenceManager2
                .getInstance().getPreferences().edit().putString(key, address).commit();
    }

    public static BluetoothDevice getRemoteDevice2(String address) {
        BluetoothAdapter bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // getRemoteDevice() returns a device object for any well-formed address without checking
        // that it is in range, and throws IllegalArgumentException for a malformed one.
        return bluetoothAdapter.getRemoteDevice(address);
    }

    public static boolean hasBleFeature(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * 使用正则表达式去掉字符串中的空格、回车、换行符、制表符
     *
     * @param str 需要替换的字符串
     * @return 已经替换的字符串
     */
    public static String stripWhitespace(String str) {
        // Removes runs of two or more whitespace characters and every tab, CR and LF, but keeps a
        // lone space: "A  B C\n" becomes "AB C".
        Pattern p = Pattern.compile("\\s{2,}|\t|\r|\n");
        Matcher m = p.matcher(str);
        return m.replaceAll("");
    }

    /**
     * 获取设备广播频道
     *
     * @param addressKey 设备
     * @return 广播频道
     */
    public static String getBroadcastAction(String addressKey) {
        // Returns null for any key not listed below.
        String action = null;

        if ("AetAddress".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_TWJ_ACTION";
        } else if ("AetAddress_4".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_TWJ_4_ACTION";
        } else if ("YwcHandeAddress_4".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_YWC_4_ACTION";
        } else if ("YwcAddress_LX".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_YWC_LX_ACTION";
        } else if ("Bp3mAddress".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_XYJ_BP3M_ACTION";
        } else if ("BPAddress".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_XYJ_BP_ACTION";
        } else if ("BeneCheckAddress_4".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_XTY_BENECHECk_4_ACTION";
        } else if ("ML1Address".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_XTY_ML1_ACTION";
        } else if ("CardiochekAddress".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_XTY_CARDIOCHEK_ACTION";
        } else if ("BeneCheckAddress".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_XTY_BENECHECk_ACTION";
        } else if ("BEIRUIAddress".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_XYJ_BEIRUI_ACTION";
        } else if ("EmpAddress".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_FXY_EMP_ACTION";
        } else if ("ChipseaBLEAddress_4".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_TZC_CHIPSEABLE_ACTION";
        } else if ("JZTName_4".equals(addressKey)) {
            action = "BLUETOOCH_SAVED_ADDRESS_JZT_ACTION";
        }

        return action;
    }

    public static boolean isCc41Device(String name) {
        List<String> list = new ArrayList<String>();
        // Exact, case-sensitive match against a single name.
        list.add("CC41-A");

        return list.contains(name);
    }

    public static boolean isBeneCheckDevice(String name) {
        // Substring match in three spellings, so "My BeneCheck Plus" matches but an all-capitals
        // "BENECHECK" does not.
        return name.contains("BeneCheck") || name.contains("Benecheck") || name.contains("benecheck");
    }

    public static boolean isCardiochekDevice(String name) {
        // Exact, case-sensitive match against three names.
        List<String> list = new ArrayList<String>();
        list.add("CardioChek-Meter");
        list.add("CardioCheck-Meter");
        list.add("SPP-CA");

        return list.contains(name);
    }

    public static boolean isChipseaDevice(String name){
        List<String> list = new ArrayList<String>();
        list.add("Chipsea-BLE");
        return list.contains(name);
    }

    /* 以下为各测量界面使用的名称，与上面的方法相同 */
    public static void bind(Activity activity, String nameKey, String addressKey, boolean isLEDevice) { openDeviceList(activity, nameKey, addressKey, isLEDevice); }
    /**
     * These methods only forward: save(), saveValues() and connect() start a scan rather than
     * store anything, and clear(), release() and disconnect() stop it.
     */
    public static void startPairing(Activity activity, String nameKey, String addressKey, boolean isLEDevice) { openDeviceList(activity, nameKey, addressKey, isLEDevice); }
    public static void pairDevice(Activity activity, String nameKey, String addressKey, boolean isLEDevice) { openDeviceList(activity, nameKey, addressKey, isLEDevice); }
    public static String get(String key) { return getSavedAddress(key); }
    public static String getValue(String key) { return getSavedAddress(key); }
    public static void put(String key, String value) { saveAddress(key, value); }
    public static void putValue(String key, String value) { saveAddress(key, value); }
    public static void save(Context context, Map<String, String> addressMap) { startScan(context, addressMap); }
    public static void saveValues(Context context, Map<String, String> addressMap) { startScan(context, addressMap); }
    public static void connect(Context context, Map<String, String> addressMap) { startScan(context, addressMap); }
    public static void clear(Context context) { stopScan(context); }
    public static void release(Context context) { stopScan(context); }
    public static void disconnect(Context context) { stopScan(context); }
    public static String actionFor(String addressKey) { return getBroadcastAction(addressKey); }
    public static String getActionForAddress(String addressKey) { return getBroadcastAction(addressKey); }
    public static BluetoothDevice getBluetoothDevice(String address) { return getRemoteDevice2(address); }
    public static boolean isSupported(String name) { return isBeneCheckDevice(name); }
    public static boolean isSupportedCardiochek(String name) { return isCardiochekDevice(name); }
    public static boolean isSupportedTapeMeasure(String name) { return isCc41Device(name); }
    public static boolean isSupportedDevice(String name) { return isChipseaDevice(name); }
}
