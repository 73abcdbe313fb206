/*
 * Wraps one BluetoothGatt connection and turns its asynchronous callbacks into Messages posted to
 * the handler given at construction, with what set to one of the ACTION_ constants. The expected
 * order is initialize(), then connect(address); a connected callback posts ACTION_GATT_CONNECTED
 * and starts service discovery, and a successful discovery posts ACTION_GATT_SERVICES_DISCOVERED,
 * after which the caller uses findCharacteristic() and setNotification(). Characteristic reads and
 * change notifications are formatted into a string by notifyCharacteristic() and posted as
 * ACTION_DATA_AVAILABLE. disconnect() and close() end the session, and close() also drops the
 * handler so no further messages go out.
 */
package com.mitazo.health.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.UUID;

/**
 * Service for managing connection and data communication with a GATT server hosted on a
 * given Bluetooth LE device.
 */
@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR2)
public class BleService {

    /**
     * Message.what codes switched on by BleDevice's handler; they must stay distinct from each
     * other.
     */
    public static final int ACTION_DATA_AVAILABLE = 0x0113;
    public static final int ACTION_GATT_CONNECTED = 0x0110;
    public static final int ACTION_GATT_DISCONNECTED = 0x0111;
    public static final int ACTION_GATT_SERVICES_DISCOVERED = 0x0112;
    /**
     * Values of the characteristic with this UUID are decoded as a heart-rate measurement instead
     * of being formatted as raw bytes.
     */
    public static final UUID HEART_RATE_MEASUREMENT_UUID = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    private Context context;
    private Handler handler;
    private BluetoothManager bluetoothManager;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothGatt bluetoothGatt;
    private String bluetoothDeviceAddress;
    /**
     * Holds one of the STATE_ constants below, updated by connect() and by the connection-state
     * callback.
     */
    private int connectionState = STATE_DISCONNECTED;
    private static final int STATE_DISCONNECTED = 0;
    private static final int STATE_CONNECTING = 1;
    private static final int STATE_CONNECTED = 2;
    // Implements callback methods for GATT events that the app cares about.  For example,
    // connection change and services discovered.
    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            Log.e("BLEService", "onConnectionStateChange()");
            Message msg = Message.obtain();
            // The CONNECTED message is posted before discovery is requested, so the receiver sees
            // the connection before any discovery result.
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                connectionState = STATE_CONNECTED;
                msg.what = ACTION_GATT_CONNECTED;
                sendMessage(msg);
                // Attempts to discover services after successful connection.
                Log.e("BLEService", "Connected to GATT server.");
                // discoverServices() is called inside the log expression, so it runs even though
                // its boolean is only logged; the result comes back through
                // onServicesDiscovered().
                Log.e("BLEService", "Attempting to start service discovery:" +
                        bluetoothGatt.discoverServices());

            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                connectionState = STATE_DISCONNECTED;
                msg.what = ACTION_GATT_DISCONNECTED;
                Log.e("BLEService", "Disconnected from GATT server.");
                sendMessage(msg);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            Log.e("BLEService", "onServicesDiscovered()");
            // On failure only a log entry is written, so the receiver gets no
            // ACTION_GATT_SERVICES_DISCOVERED and does not look up its characteristic for this
            // connection.
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Message msg = Message.obtain();
                msg.what = ACTION_GATT_SERVICES_DISCOVERED;
                sendMessage(msg);
            } else {
                Log.e("BLEService", "onServicesDiscovered received: " + status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic,
                                         int status) {
            Log.e("BLEService", "onCharacteristicRead()");
            if (status == BluetoothGatt.GATT_SUCCESS) {

                // Reads and change notifications share this path and action code, so the receiver
                // cannot tell them apart.
                notifyCharacteristic(ACTION_DATA_AVAILABLE, characteristic);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic,
                                          int status) {
            // Write completions are only logged; the handler is not told that a write finished.
            Log.e("BLEService", "onCharacteristicWrite()");

        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            Log.e("BLEService", "onCharacteristicChanged()");

            notifyCharacteristic(ACTION_DATA_AVAILABLE, characteristic);
        }
    };

    public BleService(Context context, Handler handler) {
        this.context = context;
        this.handler = handler;
    }

    /**
     * 向主线程的handler发系特征变化的消息
     */
    private void notifyCharacteristic(int action, final BluetoothGattCharacteristic characteristic) {
        Message msg = Message.obtain();
        msg.what = action;
        // Bit 0 of the flags byte at offset 0 selects the width of the value that starts at offset
        // 1. For bytes 00 48 the bit is clear and the UINT8 read gives 72, posted as "72"; for 01
        // 2C 01 the bit is set and the little-endian UINT16 read gives 0x012C = 300.
        if (HEART_RATE_MEASUREMENT_UUID.equals(characteristic.getUuid())) {
            int format = -1;
            if ((characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT8, 0) & 0x01) != 0) {
                format = BluetoothGattCharacteristic.FORMAT_UINT16;
                Log.d("BLEService", "Heart rate format UINT16.");
            } else {
                format = BluetoothGattCharacteristic.FORMAT_UINT8;
                Log.d("BLEService", "Heart rate format UINT8.");
            }
            final int heartRate = characteristic.getIntValue(format, 1);
            Log.d("BLEService", String.format("Received heart rate: %d", heartRate));
            msg.obj = String.valueOf(heartRate);
        } else {
            // Other characteristics post the bytes decoded with the platform charset, a newline,
            // then each byte as two hex digits and a space: bytes 41 42 give "AB\n41 42 ".
            // Formatter prints a negative byte as its unsigned value, so 0xFF becomes "FF".
            final byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                final StringBuilder stringBuilder = new StringBuilder(data.length);
                for (byte byteChar : data) {
                    stringBuilder.append(String.format("%02X ", byteChar));
                }

                String info = new String(data);
                msg.obj = info + "\n" + stringBuilder.toString();
            }
        }
        // Sent even when the value was null or empty; obj then stays null.
        sendMessage(msg);
    }

    /**
     * Messages are dropped once close() has cleared handler.
     */
    private void sendMessage(Message msg) {
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }

    /**
     * 查找Service下某个特征
     *
     * @param serviceUUID        服务UUID
     * @param characteristicUUID 特征UUID
     * @return 特征
     */
    public BluetoothGattCharacteristic findCharacteristic(String serviceUUID, String characteristicUUID) {
        // Returns null before connect() has created a GATT object, when the service is absent, or
        // when it lacks the characteristic; UUID.fromString() throws IllegalArgumentException on a
        // malformed UUID string.
        if (bluetoothGatt == null) return null;
        BluetoothGattService service = bluetoothGatt.getService(UUID.fromString(serviceUUID));
        if (service != null) {
            return service.getCharacteristic(UUID.fromString(characteristicUUID));
        }
        return null;
    }

    public void writeCharacteristic(BluetoothGattCharacteristic characteristic) {
        String msg = "BluetoothAdapter not initialized";

        // The boolean from writeCharacteristic() is not checked; the log line only tells whether a
        // write was attempted.
        if (bluetoothAdapter != null && bluetoothGatt != null) {
            bluetoothGatt.writeCharacteristic(characteristic);
            msg = "writeCharacteristic";
        }

        Log.e("BLEService", msg);

    }

    /**
     * 设置特征是可通知的
     *
     * @param characteristic 需要通知的特征
     * @param enabled        是否可通知
     */
    public void setNotification(BluetoothGattCharacteristic characteristic, boolean enabled) {
        if (bluetoothAdapter == null || bluetoothGatt == null || characteristic == null) {
            Log.e("BLEService", "BluetoothAdapter not initialized");
            return;
        }

        Log.e("BLEService", "setCharacteristicNotification");
        // Enables local delivery of changes to onCharacteristicChanged(); the descriptor write
        // below asks the peripheral itself to send them.
        bluetoothGatt.setCharacteristicNotification(characteristic, enabled);


        BluetoothGattDescriptor clientConfig = characteristic.getDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"));
        // Skipped when the characteristic has no descriptor with that UUID, leaving only the local
        // registration.
        if (clientConfig != null) {
            clientConfig.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            bluetoothGatt.writeDescriptor(clientConfig);
            Log.e("BLEService", "writeDescriptor");
        }

    }

    /**
     * Initializes a reference to the local Bluetooth adapter.
     *
     * @return Return true if the initialization is successful.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (bluetoothManager == null) {
            // The manager is fetched once and cached, while the adapter is read again on every
            // call.
            bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager == null) {
                Log.e("BLEService", "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        bluetoothAdapter = bluetoothManager.getAdapter();
        if (bluetoothAdapter == null) {
            Log.e("BLEService", "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    /**
     * Connects to the GATT server hosted on the Bluetooth LE device.
     *
     * @param address The device address of the destination device.
     * @return Return true if the connection is initiated successfully. The connection result is
     * reported asynchronously through the
     * {@code BluetoothGattCallback#onConnectionStateChange(android.bluetooth.BluetoothGatt, int, int)}
     * callback.
     */
    public boolean connect(final String address) {
        // Also rejects calls made before initialize() has obtained an adapter.
        if (bluetoothAdapter == null || address == null) {
            Log.e("BLEService", "BluetoothAdapter not initialized or unspecified address.");
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (bluetoothDeviceAddress != null && address.equals(bluetoothDeviceAddress)
                && bluetoothGatt != null) {
            Log.e("BLEService", "Trying to use an existing mBluetoothGatt for connection.");
            if (bluetoothGatt.connect()) {
                connectionState = STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        // Any other address gets a fresh GATT object, and its address is remembered for the reuse
        // check above.
        final BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            Log.e("BLEService", "Device not found.  Unable to connect.");
            return false;
        }
        // We want to directly connect to the device, so we are setting the autoConnect
        // parameter to false.
        bluetoothGatt = device.connectGatt(context, false, gattCallback);
        Log.e("BLEService", "Trying to create a new connection.");
        bluetoothDeviceAddress = address;
        connectionState = STATE_CONNECTING;
        return true;
    }

    /**
     * 断开BLE连接
     */
    public void disconnect() {
        String msg = "BluetoothAdapter not initialized";

        // disconnect() leaves the GATT object open, so a later connect() to the same address can
        // reuse it; close() releases it.
        if (bluetoothAdapter != null && bluetoothGatt != null) {
            bluetoothGatt.disconnect();
            msg = "disconnect";
        }

        Log.e("BLEService", msg);

    }

    /**
     * After using a given BLE device, the app must call this method to ensure resources are
     * released properly.
     */
    public void close() {
        // When no GATT object exists nothing is cleared, handler included.
        if (bluetoothGatt == null) {
            return;
        }
        bluetoothGatt.close();
        bluetoothGatt = null;
        bluetoothDeviceAddress = null;
        handler = null;
        Log.e("BLEService", "close");

    }

}
