/*
 * Finds a blood pressure cuff by scanning for the standard blood pressure service, connects to it
 * through the BleDevice base, and turns each measurement notification into whole mmHg values for
 * the Listener. enable(true) turns the adapter on first if it is off, and scanning waits for the
 * state broadcast. The scan callback takes the first device it sees, stores its address and calls
 * connect(). The non-null address is the shared state that blocks a second connect and decides
 * whether stop() also tears down the base connection. Status strings reach the listener from the
 * base lifecycle callbacks.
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
import android.util.Log;

import java.util.UUID;

/**
 * 血压计（低功耗蓝牙标准血压服务 0x1810，测量值特征 0x2A35）。
 * 搜索带血压服务的设备，连接后接收测量值：标志字节，收缩压、舒张压、平均压各为 SFLOAT，
 * 标志位1有时间戳（7 字节），标志位2有脉率（SFLOAT）；标志位0为 kPa 时换算成 mmHg。
 */
@SuppressLint("NewApi")
public class PressureMonitor extends BleDevice {

    /**
     * onMeasured gets pulse 0 when the reading carries no pulse rate.
     */
    public interface Listener {
        void onMeasured(int systolic, int diastolic, int pulse);

        void onStatus(String status);

        void onDeviceName(String name);
    }

    private static final String SERVICE = "00001810-0000-1000-8000-00805f9b34fb";

    private Listener listener;

    private BroadcastReceiver stateReceiver;

    private final BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Work moves to the UI thread, so the address check and assignment run on one thread,
            // and scan results that arrive before stopLeScan takes effect return early.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (address != null) {
                        return;
                    }
                    BluetoothAdapter.getDefaultAdapter().stopLeScan(scanCallback);
                    address = device.getAddress();
                    listener.onDeviceName(device.getName());
                    connect();
                }
            });
        }
    };

    public PressureMonitor(Activity context, Listener listener) {
        this.context = context;
        this.listener = listener;
    }

    /**
     * true：打开蓝牙并搜索血压计；false：停止
     */
    public void enable(boolean on) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) {
            listener.onStatus("设备不支持蓝牙");
            return;
        }
        if (!on) {
            stop();
            return;
        }
        listener.onStatus("正在搜索血压计...");
        if (!adapter.isEnabled()) {
            // The receiver is created only once, so repeated enable(true) calls while the adapter
            // is still turning on do not register it twice.
            if (stateReceiver == null) {
                stateReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context c, Intent intent) {
                        if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                            // Unregistering on the first STATE_ON means a later adapter restart
                            // does not start another scan.
                            unregisterStateReceiver();
                            BluetoothAdapter.getDefaultAdapter().startLeScan(new UUID[]{UUID.fromString(SERVICE)}, scanCallback);
                        }
                    }
                };
                context.registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
            }
            // enable() only starts the switch-on, so scanning is left to the receiver above.
            adapter.enable();
            return;
        }
        adapter.startLeScan(new UUID[]{UUID.fromString(SERVICE)}, scanCallback);
    }

    private void unregisterStateReceiver() {
        if (stateReceiver != null) {
            context.unregisterReceiver(stateReceiver);
            stateReceiver = null;
        }
    }

    @Override
    public void stop() {
        unregisterStateReceiver();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter != null) {
            adapter.stopLeScan(scanCallback);
        }
        // super.stop() runs only once a device has been picked, since before that nothing was
        // connected.
        if (address != null) {
            super.stop();
        }
    }

    @Override
    public void onDataReceived(String data) {
        // lastIndexOf returns -1 when there is no newline, so the whole string is parsed; with
        // "a\n0A" only "0A" is.
        byte[] b = HexUtil.hexToBytes(data.substring(data.lastIndexOf('\n') + 1));
        int flags = b[0];
        // Bit 0 set means the values are in kPa; 16.0 kPa times 7.50062 gives 120.01, rounded to
        // 120 mmHg.
        float factor = (flags & 0x01) != 0 ? 7.50062f : 1f;
        int systolic = Math.round(sfloat(b, 1) * factor);
        int diastolic = Math.round(sfloat(b, 3) * factor);
        // The flag byte plus three 2-byte values give 7; a 7-byte timestamp (bit 1) pushes the
        // pulse rate to 14. The mean pressure at bytes 5 and 6 is not read.
        int offset = (flags & 0x02) != 0 ? 14 : 7;
        // The pulse is a rate, not a pressure, so factor is not applied.
        int pulse = (flags & 0x04) != 0 ? Math.round(sfloat(b, offset)) : 0;
        Log.e("PressureMonitor", systolic + "/" + diastolic + " " + pulse);
        listener.onMeasured(systolic, diastolic, pulse);
    }

    /** IEEE-11073 16 位浮点：低 12 位为有符号尾数，高 4 位为有符号十进制指数，低字节在前 */
    static float sfloat(byte[] b, int offset) {
        // Little-endian: bytes 0xD2, 0xF4 give raw 0xF4D2.
        int raw = (b[offset] & 0xFF) | ((b[offset + 1] & 0xFF) << 8);
        int mantissa = raw & 0x0FFF;
        // Sign-extends 12 bits, so 0x0FFF becomes -1; in the example the mantissa stays 0x4D2 =
        // 1234.
        if (mantissa >= 0x0800) mantissa -= 0x1000;
        int exponent = raw >> 12;
        // Exponent 0xF becomes -1, so 0xF4D2 decodes to 1234 × 10^-1 = 123.4.
        if (exponent >= 0x08) exponent -= 0x10;
        return (float) (mantissa * Math.pow(10, exponent));
    }

    @Override
    public void onConnecting() {
        listener.onStatus("正在连接...");
    }

    @Override
    public void onConnected() {
    }

    @Override
    public void onNotConnected() {
        listener.onStatus("未连接...");
    }

    @Override
    public void onDisconnecting() {
        listener.onStatus("断开连接...");
    }

    /**
     * Nothing is sent to the cuff here; the user is only told to start measuring.
     */
    @Override
    public void sendRequest() {
        listener.onStatus("已连接，请开始测量");
    }

    @Override
    public void onParsing() {
        listener.onStatus("解析数据中...");
    }

    @Override
    public void onParseFailed() {
        listener.onStatus("解析数据失败...");
    }

    @Override
    public String getServiceUuid() {
        return SERVICE;
    }

    @Override
    public String getCharacteristicUuid() {
        return "00002a35-0000-1000-8000-00805f9b34fb";
    }
}
