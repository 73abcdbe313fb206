/*
 * Plays the part of a Bluetooth LE meter for UI tests. It must be built only after the app has
 * opened a GATT to the address, since it takes the latest one and throws if there is none. Each
 * step idles the main looper, so the app's reactions have run before control returns to the test.
 */
package com.mitazo.health.ui;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Looper;

import java.util.List;
import java.util.UUID;

/**
 * 低功耗蓝牙仪器的替身：在应用对该地址打开的 GATT 上提供服务和特征，经 Robolectric 的 ShadowBluetoothGatt
 * 回调连上、发现服务，再像仪器那样发出通知字节。
 */
final class BleMeter {
    final BluetoothGatt gatt;
    final BluetoothGattCharacteristic characteristic;
    private final BluetoothGattCallback callback;

    /** 接上应用最近一次对 address 发起的连接 */
    BleMeter(String address, String service, String characteristicUuid) {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(address);
        List<BluetoothGatt> gatts = shadowOf(device).getBluetoothGatts();
        // Taking the last entry ignores GATTs from earlier connections; an empty list makes
        // get(-1) throw.
        gatt = gatts.get(gatts.size() - 1);
        BluetoothGattService s = new BluetoothGattService(UUID.fromString(service), BluetoothGattService.SERVICE_TYPE_PRIMARY);
        characteristic = new BluetoothGattCharacteristic(UUID.fromString(characteristicUuid),
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
        // 0x2902 is the Client Characteristic Configuration descriptor, which the app writes to
        // turn notifications on.
        characteristic.addDescriptor(new BluetoothGattDescriptor(UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"),
                BluetoothGattDescriptor.PERMISSION_WRITE));
        s.addCharacteristic(characteristic);
        // Registered before the connect callback so the app's later discoverServices finds it.
        shadowOf(gatt).addDiscoverableService(s);
        callback = shadowOf(gatt).getGattCallback();
        // Calling the app's own callback by hand stands in for the link coming up, which starts
        // the app's service discovery.
        callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 仪器发出一次通知 */
    void notify(byte[] value) {
        // The value is set before the two-argument callback, because that form hands over only the
        // characteristic and the app reads the bytes from it.
        characteristic.setValue(value);
        callback.onCharacteristicChanged(gatt, characteristic);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
