/*
 * Bluetooth inspector built on InspectorImpl that reports BluetoothDevice objects. init takes the
 * default adapter and, when the adapter is on or an enable request is accepted, registers the
 * receiver for the found, bond, scan-mode, adapter-state and discovery start/finish actions, then
 * moves to INITED. Devices come from discovery broadcasts or, through searchCache, from the
 * already bonded set, and each one goes to every added Filter or, when none is added, to
 * onReceiveDevice. autoMonitor runs an RFCOMM accept thread whose sockets reach the
 * OnAcceptListener through a Handler, and uninit cancels searching and monitoring before
 * unregistering the receiver.
 */
package com.garvarel.device.plugin.inspector.bridge;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garvarel.device.plugin.inspector.IDeviceInspector;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

public class AndroidBtInspector extends InspectorImpl<BluetoothDevice> {

    private static final String NAME_SECURE = "GarvarelBtDeviceSecure";

    private Context mContext;
    private BluetoothAdapter mBt;

    private AcceptThread mAcceptThread;
    private List<Filter> filters;

    private OnAcceptListener mAcceptListener;

    // 广播接收器
    private BroadcastReceiver receiver;
    /**
     * Counts discovery-finished broadcasts on the models named in the receiver; it is reset to
     * zero whenever SEARCHED is reached there.
     */
    private int cFinished = 0;

    public AndroidBtInspector(Context context) {
        this.receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();

                // 发现新设备时候
                if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                    BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                    if (filters != null) {
                        for (int i = 0; i < filters.size(); i++) {
                            // Logged once per filter for each found device.
                            Log.e("BtInspector" , "filters");

                            Filter filter = filters.get(i);
                            filter.onReceived(device);
                        }
                    } else {
                        onReceiveDevice(device);
                    }
                }
                // 扫描完成
                else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
                    // 这些机型需收到两次扫描完成（或已取消搜索）才算搜索结束
                    if (Build.MODEL.equals("TC4_DVT") || Build.MODEL.contains("GT1000")) {
                        cFinished++;
                        // Example: two finish broadcasts in one search give counts of 1 and 2; the
                        // second sets SEARCHED and resets the count. After cancelSearching the
                        // state is CANCEL_SEARCHING, so the first broadcast already ends the
                        // search.
                        if (getState() == DEV_INSPECTOR_STATE_CANCEL_SEARCHING || cFinished == 2) {
                            cFinished = 0;
                            setState(DEV_INSPECTOR_STATE_SEARCHED);
                        }
                    } else {
                        setState(DEV_INSPECTOR_STATE_SEARCHED);
                    }
                } else if (BluetoothAdapter.ACTION_DISCOVERY_STARTED.equals(action)) {
                    setState(DEV_INSPECTOR_STATE_SEARCHING);
                } else if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                    // A missing extra reads as STATE_OFF, so only an explicit STATE_ON calls
                    // finishInit, which registers this receiver again with its full filter.
                    switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF)) {
                        case BluetoothAdapter.STATE_ON:
                            // Because ACTION_STATE_CHANGED is in the full filter, any later
                            // STATE_ON, including one that follows an enable request made in init,
                            // unregisters and re-registers the receiver and sets INITED again.
                            mContext.unregisterReceiver(this);
                            finishInit();
                            break;
                        default:
                            break;
                    }
                }
            }
        };
        this.mContext = context;
        super.setType(IDeviceInspector.DeviceType.DEV_INSPECTOR_TYPE_BT);
    }

    @Override
    public void init() {
        setState(DEV_INSPECTOR_STATE_INITING);
        mBt = BluetoothAdapter.getDefaultAdapter();
        if (mBt == null) {
            receiver = null;
            setState(DEV_INSPECTOR_STATE_IDLE);
        } else {
            // enable() only starts turning the adapter on, so finishInit can run while the adapter
            // is still off. A refused request clears receiver so that uninit skips the unregister.
            if (!mBt.isEnabled() && !mBt.enable()) {
                receiver = null;
                setState(DEV_INSPECTOR_STATE_IDLE);
            } else {
                finishInit();
            }
        }
    }

    private void finishInit() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_SCAN_MODE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        mContext.registerReceiver(receiver, filter);
        setState(DEV_INSPECTOR_STATE_INITED);
    }

    /**
     * 启用自动监视器
     */
    @Override
    public void autoMonitor() {
        // Needs init to have found an adapter; otherwise the call does nothing here and
        // super.autoMonitor is not called.
        if (mBt != null) {
            // A thread can start only once, so a finished or cancelled one is replaced; a running one
            // keeps listening.
            if (mAcceptThread == null || !mAcceptThread.isAlive()) {
                mAcceptThread = new AcceptThread();
                mAcceptThread.start();
            }
            super.autoMonitor();
        }
    }

    /**
     * 取消自动监视器
     */
    @Override
    public void cancelMonitor() {
        if (mAcceptThread != null) {
            mAcceptThread.cancel();
            mAcceptThread = null;
        }
        super.cancelMonitor();
    }

    @Override
    public void searchDevice() {
        if (mBt != null) {
            // SEARCHING is set before discovery starts, and the DISCOVERY_STARTED broadcast later
            // sets the same state; cFinished is not reset here, only on reaching SEARCHED.
            setState(DEV_INSPECTOR_STATE_SEARCHING);
            Log.e("BtInspector" , "startDiscovery");
            mBt.startDiscovery();
        }
    }

    @Override
    public void cancelSearching() {
        if (mBt != null) {
            // Set before cancelDiscovery so that the finish broadcast that follows sees
            // CANCEL_SEARCHING and ends the search, even on the models that wait for two
            // broadcasts.
            setState(DEV_INSPECTOR_STATE_CANCEL_SEARCHING);
            mBt.cancelDiscovery();
        }
    }

    @Override
    public void uninit() {
        // With an adapter, this passes through CANCEL_SEARCHING between UNINITING and IDLE.
        // receiver is null only when init found no adapter or the enable request was refused.
        setState(DEV_INSPECTOR_STATE_UNINITING);
        if (mBt != null) {
            cancelSearching();
            cancelMonitor();
        }
        if (receiver != null) {
            mContext.unregisterReceiver(receiver);
        }
        setState(DEV_INSPECTOR_STATE_IDLE);
    }

    public void addFilter(Filter filter) {
        if (filters == null) {
            filters = new ArrayList<>();
        }
        filters.add(filter);
    }

    public void setOnAcceptListener(OnAcceptListener listener) {
        this.mAcceptListener = listener;
    }

    /**
     * 手机是否拥有蓝牙硬件
     *
     * @return true-支持
     */
    public static boolean isValid() {
        return BluetoothAdapter.getDefaultAdapter() != null;
    }

    @Override
    public boolean searchCache() {
        // Reports the already bonded devices synchronously, through the same filters or
        // onReceiveDevice as discovery. Returns false when there is no adapter or no bonded
        // device; in the second case the state has already been set to SEARCHING. SEARCHED is
        // never set here, only by the discovery-finished broadcast.
        if (mBt != null) {
            setState(DEV_INSPECTOR_STATE_SEARCHING);
            // 拿到已绑定设备
            Set<BluetoothDevice> devices = mBt.getBondedDevices();
            if (devices.size() > 0) {
                for (BluetoothDevice device : devices) {
                    if (filters != null) {
                        for (int i = 0; i < filters.size(); i++) {
                            Filter filter = filters.get(i);
                            filter.onReceived(device);
                        }
                    } else {
                        onReceiveDevice(device);
                    }
                }
            } else {
                return false;
            }
        } else {
            return false;
        }
        return true;
    }

    /**
     * Its Handler is built along with the thread object, on the thread that calls autoMonitor, so
     * that thread must have a Looper, and it is the thread that receives the accepted sockets.
     */
    private class AcceptThread extends Thread {
        // The local server socket
        private BluetoothServerSocket mmServerSocket;
        private boolean isRunning = true;

        public AcceptThread() {

        }

        @SuppressLint("NewApi")
        public void run() {
            BluetoothSocket socket = null;
            try {
                mmServerSocket = mBt
                        .listenUsingRfcommWithServiceRecord(
                                AndroidBtInspector.NAME_SECURE,
                                UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
            } catch (IOException e) {
                e.printStackTrace();
            }
            // 监听失败时直接结束线程
            if (mmServerSocket == null) {
                return;
            }
            // Keep listening until an exception occurs
            while (true) {
                try {
                    // cancel closes the server socket, which makes this blocking accept throw and
                    // ends the loop; each accepted socket is sent as the message object.
                    socket = mmServerSocket.accept();
                    mHandler.sendMessage(mHandler.obtainMessage(0, socket));
                } catch (IOException e) {
                    break;
                }
            }

        }

        /**
         * Will cancel the listening socket, and cause the thread to finish
         */
        public void cancel() {
            try {
                isRunning = false;
                if (mmServerSocket != null) {
                    mmServerSocket.close();
                    mmServerSocket = null;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private Handler mHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // With no listener set, the message is ignored.
                if (mAcceptListener != null) {
                    mAcceptListener.onAcceptSocket((BluetoothSocket) msg.obj);
                }
            }
        };
    }

    /**
     * Subclass hook for each found or bonded device, called only while no Filter is added.
     */
    protected void onReceiveDevice(BluetoothDevice device) {

    }

    /**
     * 蓝牙设备过滤器，用于过滤不符合的蓝牙设备
     */
    public interface Filter {
        /**
         * 收到蓝牙设备
         *
         * @param device
         */
        void onReceived(BluetoothDevice device);
    }

    public interface OnAcceptListener {
        void onAcceptSocket(BluetoothSocket device);
    }
}
