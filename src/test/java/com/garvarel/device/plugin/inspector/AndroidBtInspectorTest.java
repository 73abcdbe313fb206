/*
 * Checks two Bluetooth inspector classes with the same name, one in this package and one in the
 * bridge package, against Robolectric's shadow adapter. The state tests turn Bluetooth off, call
 * init, then send ACTION_STATE_CHANGED and ACTION_FOUND broadcasts and idle the main looper so the
 * inspector's receivers run before each assertion. The other tests cover uninit on a device
 * without Bluetooth and restarting auto-monitoring after cancelMonitor. Each test that calls init
 * ends with uninit.
 */
package com.garvarel.device.plugin.inspector;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AndroidBtInspectorTest {

	@Test
	public void initWhileBluetoothIsOffEndsWhenItComesOn() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		// With the adapter off, init cannot complete, so the inspector must stay INITING until the
		// adapter reports STATE_ON.
		shadowOf(adapter).setEnabled(false);
		Context context = RuntimeEnvironment.getApplication();
		AndroidBtInspector inspector = new AndroidBtInspector(context);
		final List<BluetoothDevice> found = new ArrayList<>();
		inspector.addFilter(new AndroidBtInspector.Filter() {
			public void onReceived(BluetoothDevice device) {
				found.add(device);
			}
		});
		inspector.init();
		assertEquals(IDeviceInspector.DEV_INSPECTOR_STATE_INITING, inspector.getState());

		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		// Broadcast receivers run on the main looper; without idling it, the state would still
		// read INITING.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(IDeviceInspector.DEV_INSPECTOR_STATE_INITED, inspector.getState());

		context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:08")));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, found.size());
		inspector.uninit();
	}

	@Test
	public void uninitWithoutBluetoothHardwareReturnsToIdle() {
		// Makes the default adapter unavailable, so init runs without hardware; uninit must still
		// bring the state back to IDLE.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		AndroidBtInspector inspector = new AndroidBtInspector(RuntimeEnvironment.getApplication());
		inspector.init();
		inspector.uninit();
		assertEquals(IDeviceInspector.DEV_INSPECTOR_STATE_IDLE, inspector.getState());
	}

	@Test
	public void monitorStartsAgainAfterItWasCancelled() {
		AndroidBtInspector inspector = new AndroidBtInspector(RuntimeEnvironment.getApplication());
		inspector.init();
		// Start, cancel, then start again: the second autoMonitor call must take effect after a
		// cancel.
		inspector.autoMonitor();
		inspector.cancelMonitor();
		inspector.autoMonitor();
		assertTrue(inspector.isAutoMonitor());
		inspector.uninit();
	}

	@Test
	public void bridgeMonitorStartsAgainAfterItWasCancelled() {
		com.garvarel.device.plugin.inspector.bridge.AndroidBtInspector inspector =
				new com.garvarel.device.plugin.inspector.bridge.AndroidBtInspector(RuntimeEnvironment.getApplication());
		inspector.init();
		inspector.autoMonitor();
		inspector.cancelMonitor();
		inspector.autoMonitor();
		assertTrue(inspector.isAutoMonitor());
		inspector.uninit();
	}

	@Test
	public void bridgeInitWhileBluetoothIsOffReportsEachFoundDeviceOnce() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(false);
		Context context = RuntimeEnvironment.getApplication();
		com.garvarel.device.plugin.inspector.bridge.AndroidBtInspector inspector =
				new com.garvarel.device.plugin.inspector.bridge.AndroidBtInspector(context);
		final List<BluetoothDevice> found = new ArrayList<>();
		inspector.addFilter(new com.garvarel.device.plugin.inspector.bridge.AndroidBtInspector.Filter() {
			public void onReceived(BluetoothDevice device) {
				found.add(device);
			}
		});
		inspector.init();
		context.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
				.putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_ON));
		shadowOf(Looper.getMainLooper()).idle();
		context.sendBroadcast(new Intent(BluetoothDevice.ACTION_FOUND)
				.putExtra(BluetoothDevice.EXTRA_DEVICE, adapter.getRemoteDevice("00:11:22:33:44:09")));
		shadowOf(Looper.getMainLooper()).idle();
		// Exactly one callback is expected for one found device, even though init first ran with
		// Bluetooth off and finished later.
		assertEquals(1, found.size());
		inspector.uninit();
	}
}
