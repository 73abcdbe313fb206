/*
 * Abstract base for one BLE peripheral. connect() builds a BleService bound to this object's
 * handler, and the GATT events it posts come back as messages that drive the subclass callbacks.
 * Once services are discovered, the handler looks up the characteristic named by getServiceUuid()
 * and getCharacteristicUuid(), enables notifications on it and calls sendRequest(); incoming
 * values then reach onDataReceived(). A disconnect triggers a reconnect to the same address until
 * stop() tears the service down. Subclasses must set context and address before connect(), and
 * send() and write() do nothing until a characteristic has been found.
 */
package com.mitazo.health.ble;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

/**
 * 低功耗蓝牙连接基础类
 */

@SuppressLint("NewApi")
public abstract class BleDevice {
    protected Activity context;
    protected String address;
    protected BluetoothGattCharacteristic characteristic;

    private BleService service;

    /**
     * Created in the field initializer, so the no-argument Handler binds to the Looper of the
     * thread that constructs the device. BleService's GATT callbacks arrive on other threads and
     * reach the subclass callbacks on this thread through this handler.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case BleService.ACTION_GATT_CONNECTED:
                    Log.e("BLEDevice", "已接受 ACTION_GATT_CONNECTED ");
                    onConnected();
                    break;

                case BleService.ACTION_GATT_DISCONNECTED:
                    Log.e("BLEDevice", "已接受 ACTION_GATT_DISCONNECTED ");
                    // Both state callbacks run before the reconnect attempt; after stop() service
                    // is null and the attempt is skipped.
                    onDisconnecting();
                    onNotConnected();
                    if (service != null) {
                        // BleService reuses its existing GATT object when the address matches, and
                        // returns false when address is null.
                        boolean connected = service.connect(address);
                        Log.e("BLEDevice", "disConnected restart connect to remote device = " + connected);
                    }
                    break;

                case BleService.ACTION_GATT_SERVICES_DISCOVERED:
                    Log.e("BLEDevice", "已接受 ACTION_GATT_SERVICES_DISCOVERED ");
                    if (service != null) {
                        // May be null if the device lacks either UUID. setNotification() then
                        // returns early, sendRequest() still runs, and the write methods do
                        // nothing.
                        characteristic = service.findCharacteristic(getServiceUuid(), getCharacteristicUuid());
                        service.setNotification(characteristic, true);
                    }
                    sendRequest();
                    break;

                case BleService.ACTION_DATA_AVAILABLE:
                    Log.e("BLEDevice", "已接受 ACTION_DATA_AVAILABLE ");
                    onParsing();
                    try {
                        // obj is the string built by BleService.notifyCharacteristic(); it is null
                        // when the characteristic value was empty, so onDataReceived() can receive
                        // null.
                        String data = (String) msg.obj;
                        onDataReceived(data);
                        // onConnected() follows both the success and failure paths, returning the
                        // subclass to its connected state after onParsing().
                        onConnected();
                    } catch (Exception ex) {
                        onParseFailed();
                        onConnected();
                    }
                    break;
            }
        }
    };

    public abstract void onDataReceived(String data);

    public abstract void onNotConnected();

    public abstract void onConnected();

    public abstract void onConnecting();

    public abstract void onDisconnecting();

    public abstract void sendRequest();

    public abstract void onParsing();

    public abstract void onParseFailed();

    public abstract String getServiceUuid();

    public abstract String getCharacteristicUuid();

    public void connect() {
        Log.e("BLEDevice", "初始化 Init()");
        // Each call builds a fresh BleService tied to handler.
        service = new BleService(context, handler);
        // Initializes a Bluetooth adapter.  For API level 18 and above, get a
        // reference to BluetoothAdapter through BluetoothManager.
        if (!service.initialize()) {
            Log.e("BLEDevice", "Unable to initialize Bluetooth");
            return;
        }
        // Reported once the adapter is available; the outcome of the connection arrives later as
        // ACTION_GATT_CONNECTED or ACTION_GATT_DISCONNECTED.
        onConnecting();
        service.connect(address);
    }

    /**
     * 发送指令给蓝牙
     *
     * @param command 指令
     */
    protected void send(String command) {
        if (characteristic == null) return;

        final int charaProp = characteristic.getProperties();
        // Writes only when the characteristic advertises write or write-without-response;
        // otherwise the command is dropped without notice.
        if ((charaProp & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) > 0) {
            characteristic.setValue(0, BluetoothGattCharacteristic.FORMAT_UINT8, 0);
            // getBytes() encodes with the platform default charset.
            byte[] byteId = command.getBytes();
            characteristic.setValue(byteId);
            service.writeCharacteristic(characteristic);
        }
    }

    /**
     * Same path as send() for raw bytes, with no charset conversion.
     */
    protected void write(byte[] bytes) {
        if (characteristic == null) return;

        final int charaProp = characteristic.getProperties();
        if ((charaProp & (BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE)) > 0) {
            characteristic.setValue(bytes);
            Log.e("BLEDevice", "sendCommad...");
            service.writeCharacteristic(characteristic);
        }
    }

    /**
     * 停止BLE服务连接
     */
    public void stop() {
        // Requires connect() to have run, because service is dereferenced without a check. The
        // address is cleared first.
        address = null;
        service.disconnect();
        // close() drops BleService's reference to handler, so GATT events arriving after this
        // point are no longer posted to this device.
        service.close();
        service = null;
        characteristic = null;
        Log.e("BLEDevice", "stop");
    }

}
