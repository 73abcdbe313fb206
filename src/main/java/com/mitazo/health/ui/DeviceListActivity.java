/*
 * Lets the user pick a Bluetooth device and returns it to the caller. onCreate reads the BLE flag
 * and fills the list from bonded devices plus either an LE scan or classic discovery. If the
 * adapter is off it is turned on first, and the state broadcast starts the search. Every found
 * device passes through addDevice, which keeps the devices list and the list adapter in step so a
 * tapped row position indexes the right device. choose echoes the caller's two key extras back
 * beside the chosen name and address.
 */
package com.mitazo.health.ui;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择要配对的蓝牙设备：列出已配对的和搜索到的设备，选中后把名称和地址连同两个键返回（结果码 RESULT_OK）。
 * 参数：name_key、address_key、BLE（true 时按低功耗蓝牙搜索）。
 */
@SuppressLint("NewApi")
public class DeviceListActivity extends AppCompatActivity {

    /**
     * Parallel to the adapter rows: entry i is the device shown in row i.
     */
    private final List<BluetoothDevice> devices = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private BluetoothAdapter bluetoothAdapter;
    private boolean ble;

    private final BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            // Posted to the UI thread, so devices and adapter are only ever changed there.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    addDevice(device);
                }
            });
        }
    };

    private final BroadcastReceiver stateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Fires on every switch to on while registered, so a restart reruns startSearch;
            // addDevice's duplicate check keeps rows unique.
            if (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR) == BluetoothAdapter.STATE_ON) {
                startSearch();
            }
        }
    };

    private final BroadcastReceiver foundReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing EXTRA_DEVICE yields null, which addDevice ignores.
            addDevice((BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE));
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ble_device_list);
        ble = getIntent().getBooleanExtra("BLE", false);
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        ListView list = (ListView) findViewById(R.id.ble_device_list);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                choose(devices.get(position));
            }
        });
        findViewById(R.id.image).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            Toast.makeText(this, "设备不支持蓝牙", Toast.LENGTH_LONG).show();
            // With no adapter no receiver is registered and bluetoothAdapter stays null, which
            // onDestroy checks before unregistering.
            return;
        }
        registerReceiver(stateReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
        if (!ble) {
            // Classic discovery results arrive only as ACTION_FOUND broadcasts, so this receiver
            // is needed only when ble is false.
            registerReceiver(foundReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
        }
        if (!bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.enable();
        } else {
            startSearch();
        }
    }

    private void startSearch() {
        // Bonded devices are listed first, even ones not currently in range.
        for (BluetoothDevice device : bluetoothAdapter.getBondedDevices()) {
            addDevice(device);
        }
        if (ble) {
            bluetoothAdapter.startLeScan(leScanCallback);
        } else {
            bluetoothAdapter.startDiscovery();
        }
    }

    private void addDevice(BluetoothDevice device) {
        // BluetoothDevice equality compares addresses, so a device reported by both the bonded
        // list and the scan shows once.
        if (device == null || devices.contains(device)) {
            return;
        }
        devices.add(device);
        // Unnamed devices show an empty first line above the address.
        adapter.add((device.getName() == null ? "" : device.getName()) + "\n" + device.getAddress());
    }

    private void choose(BluetoothDevice device) {
        Intent data = new Intent();
        // The caller's key names go back unchanged so it knows where to store the name and
        // address.
        data.putExtra("name_key", getIntent().getStringExtra("name_key"));
        data.putExtra("name_value", device.getName());
        data.putExtra("address_key", getIntent().getStringExtra("address_key"));
        data.putExtra("address_value", device.getAddress());
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (bluetoothAdapter != null) {
            unregisterReceiver(stateReceiver);
            // Mirrors onCreate: foundReceiver is registered, and so unregistered, only in classic
            // mode.
            if (ble) {
                bluetoothAdapter.stopLeScan(leScanCallback);
            } else {
                bluetoothAdapter.cancelDiscovery();
                unregisterReceiver(foundReceiver);
            }
        }
        super.onDestroy();
    }
}
