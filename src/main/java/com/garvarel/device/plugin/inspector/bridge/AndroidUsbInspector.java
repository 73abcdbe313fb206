/*
 * Reports USB devices from attach and detach broadcasts and from an on-demand scan of the attached
 * list. Every device first goes through filterDevice, where any Filter returning true drops it,
 * and then through crossFirewall, which admits it only if its vendor and product ids match a pair
 * added with addUsbFilter. A device that passes both is reported through discoverDevice on attach
 * or scan and through removeDevice on detach. init must run before searchDevice, because it
 * fetches the UsbManager and registers the receiver that uninit later unregisters.
 */
package com.garvarel.device.plugin.inspector.bridge;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.util.Log;

import com.garvarel.device.plugin.inspector.OnDiscoveryListener;

import java.util.ArrayList;
import java.util.List;

public class AndroidUsbInspector extends InspectorImpl<UsbDevice> {
    private Context mContext;
    // 广播接收器
    private UsbActionReceiver mReceiver;
    // 过滤器
    private List<Filter> mFilters;
    // 防火墙
    private List<UsbFilter> mFirewall;

    private UsbManager mUsbManager;

    /**
     * 添加USB筛选器，筛选器返回true的USB设备将不会报告
     *
     * @param filter
     */
    public void addFilter(Filter filter) {
        if (mFilters == null) {
            mFilters = new ArrayList<Filter>();
        }
        mFilters.add(filter);
    }

    /**
     * 添加USB防火墙
     *
     * @param vId
     * @param pId
     */
    public void addUsbFilter(int vId, int pId) {
        // Duplicate pairs are kept; a match on any entry admits the device.
        if (mFirewall == null) {
            mFirewall = new ArrayList<>();
        }
        mFirewall.add(new UsbFilter(vId, pId));
    }

    /**
     * Passes the listener to setOnDiscoveryListener; OnUsbListener is simply OnDiscoveryListener
     * fixed to UsbDevice.
     */
    public void setOnUsbListener(OnUsbListener listener) {
        setOnDiscoveryListener(listener);
    }

    /**
     * 构造函数
     *
     * @param context
     */
    public AndroidUsbInspector(Context context) {
        this.mContext = context;
    }

    @Override
    public void init() {
        setState(DEV_INSPECTOR_STATE_INITING);
        // Needs the context given to the constructor; after uninit clears it, this instance cannot
        // init again.
        mUsbManager = (UsbManager) mContext.getSystemService(Context.USB_SERVICE);
        registerUsbReceiver();
        setState(DEV_INSPECTOR_STATE_INITED);
    }

    /**
     * 注册USB广播接收器
     */
    @SuppressLint("InlinedApi")
    private void registerUsbReceiver() {
        IntentFilter iFilter = new IntentFilter();
        iFilter.addAction(UsbManager.ACTION_USB_DEVICE_ATTACHED);
        iFilter.addAction(UsbManager.ACTION_USB_DEVICE_DETACHED);
        mReceiver = new UsbActionReceiver();
        mContext.registerReceiver(mReceiver, iFilter);
    }

    @Override
    public void autoMonitor() {
        super.autoMonitor();
    }

    @Override
    public void cancelMonitor() {
        super.cancelMonitor();
    }

    /**
     * 判断是否和过滤器相符
     *
     * @param device
     * @return true-满足(属于筛选项)
     */
    public boolean filterDevice(UsbDevice device) {
        // With no filters, no device is dropped here.
        if (mFilters == null || mFilters.size() <= 0) {
            return false;
        }
        for (Filter filter : mFilters) {
            if (filter.onReceiveDevice(device)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 判断USB设备是否穿过防火墙
     *
     * @param device
     * @return true-允许
     */
    @SuppressLint("NewApi")
    public boolean crossFirewall(UsbDevice device) {
        // An empty firewall admits nothing, so no device is reported until at least one pair is
        // added. Example: with only (1000, 2000) added, a device with vendor 1000 and product 2001
        // is rejected.
        if (mFirewall == null || mFirewall.size() <= 0) {
            return false;
        }

        for (UsbFilter filter : mFirewall) {
            if (filter.vId == device.getVendorId()
                    && filter.pId == device.getProductId()) {
                return true;
            }
        }

        return false;
    }

    /**
     * 搜索当前已连接的USB设备
     */
    @SuppressLint("NewApi")
    @Override
    public void searchDevice() {
        // Runs synchronously, so SEARCHING and SEARCHED are both set within this call and
        // cancelSearching has nothing to stop.
        setState(DEV_INSPECTOR_STATE_SEARCHING);
        // The checks run in the same order as for broadcasts: filters first, then the firewall.
        for (UsbDevice device : mUsbManager.getDeviceList().values()) {
            if (filterDevice(device)) {
                continue;
            }
            if (!crossFirewall(device)) {
                continue;
            }
            discoverDevice(device);
        }
        setState(DEV_INSPECTOR_STATE_SEARCHED);
    }

    @Override
    public void cancelSearching() {
    }

    @Override
    public void uninit() {
        setState(DEV_INSPECTOR_STATE_UNINITING);
        // Clearing the context and the receiver makes a second uninit skip the unregister.
        if (mContext != null) {
            if (mReceiver != null) {
                mContext.unregisterReceiver(mReceiver);
                mReceiver = null;
            }
            mContext = null;
        }
        setState(DEV_INSPECTOR_STATE_IDLE);
    }

    /**
     * 添加USB过滤器，用于过滤不符合的USB外设
     *
     */
    public interface Filter {
        /**
         * 收到
         *
         * @param deivice
         * @return true-过滤掉该设备
         */
        boolean onReceiveDevice(UsbDevice deivice);
    }

    public interface OnUsbListener extends OnDiscoveryListener<UsbDevice> {

    }

    /**
     * One vendor/product pair that crossFirewall compares exactly against a device's ids.
     */
    public class UsbFilter {
        public int vId;

        public int pId;

        public UsbFilter(int vId, int pId) {
            this.vId = vId;
            this.pId = pId;
        }
    }

    /**
     * USB插拔广播接收器
     */
    private class UsbActionReceiver extends BroadcastReceiver {
        @Override
        @SuppressLint("NewApi")
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            UsbDevice device = null;
            if (UsbManager.ACTION_USB_DEVICE_ATTACHED.equals(action)) {
                device = intent.getParcelableExtra(UsbManager.EXTRA_DEVICE);
                Log.i("AndroidUsbInspector", "Insert USB device: VID["
                        + device.getVendorId() + "],PID["
                        + device.getProductId() + "]");
                if (filterDevice(device)) {
                    return;
                }
                if (crossFirewall(device)) {
                    discoverDevice(device);
                }
            } else if (UsbManager.ACTION_USB_DEVICE_DETACHED.equals(action)) {
                Log.i("AndroidUsbInspector", "Remove USB device!");
                // Detach uses the same filter and firewall checks, so a device that was not
                // reported on attach is also not reported as removed, as long as the filters and
                // the firewall have not changed in between.
                device = (UsbDevice) intent
                        .getParcelableExtra(UsbManager.EXTRA_DEVICE);
                if (filterDevice(device)) {
                    return;
                }
                if (crossFirewall(device)) {
                    removeDevice(device);
                }
            }
        }
    }
}
