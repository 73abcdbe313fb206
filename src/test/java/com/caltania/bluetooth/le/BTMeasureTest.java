/*
 * Drives BTMeasure against Robolectric's Bluetooth shadows with no real radio. Each test enables
 * the shadow adapter and starts a measurement or a plain connection. scanCuff then hands a fake
 * cuff to the scan callback BTMeasure registered and returns the GATT connection it opened. The
 * tests fire GATT callbacks by hand and check the reported states, the last bytes written and the
 * parsed results. scanCuff must run after the start call, because before that there is no scan
 * callback to invoke.
 */
package com.caltania.bluetooth.le;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

import com.caltania.data.BPMeasurementInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BTMeasureTest {

	/**
	 * Expands a 16-bit id onto the Bluetooth base UUID; uuid("fff1") gives
	 * 0000fff1-0000-1000-8000-00805f9b34fb.
	 */
	private static UUID uuid(String s) {
		return UUID.fromString("0000" + s + "-0000-1000-8000-00805f9b34fb");
	}

	/** 扫描到名为 YMETECH 的血压计，其 GATT 服务 fff0（notify 为 fff1 通知，fff2 写）；返回连接它的 gatt。 */
	private static BluetoothGatt scanCuff(BluetoothAdapter adapter, BluetoothGattCharacteristic notify) {
		BluetoothDevice cuff = adapter.getRemoteDevice("00:11:22:33:44:55");
		shadowOf(cuff).setName("YMETECH");
		BluetoothGattService service = new BluetoothGattService(uuid("fff0"), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		// 0x2902 is the client configuration descriptor; writing it turns notifications on, which
		// the second test checks.
		notify.addDescriptor(new BluetoothGattDescriptor(uuid("2902"), BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(notify);
		service.addCharacteristic(new BluetoothGattCharacteristic(uuid("fff2"),
				BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE));
		// Feeds the fake device to the LE scan callback; BTMeasure reacts by connecting, which
		// creates the gatt read below.
		shadowOf(adapter).getSingleLeScanCallback().onLeScan(cuff, -50, new byte[0]);
		BluetoothGatt gatt = shadowOf(cuff).getBluetoothGatts().get(0);
		// Added after the connection exists, so service discovery on that gatt finds fff0.
		shadowOf(gatt).addDiscoverableService(service);
		return gatt;
	}

	@Test
	public void cuffNotificationBecomesMeasurement() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = ((BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);

		BTMeasure measure = new BTMeasure(ctx);
		final List<Integer> states = new ArrayList<>();
		final List<BPMeasurementInfo> results = new ArrayList<>();
		measure.setDeviceConnectStatusCallBack(states::add);
		measure.setMeasurementResultCallBack(results::add);
		assertTrue(measure.initialize());
		measure.startBPMeasurement();
		// The first reported state is connecting, even before any device has been found.
		assertEquals(BTMeasure.STATE_CONNECTING, (int) states.get(0));

		BluetoothGattCharacteristic notify = new BluetoothGattCharacteristic(uuid("fff1"),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		BluetoothGatt gatt = scanCuff(adapter, notify);
		BluetoothGattCallback callback = shadowOf(gatt).getGattCallback();

		// 连上后发现服务、打开通知，随后发开始测量命令 0x0B，写完（GATT 回调）再发 0x0A
		callback.onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		assertEquals(BTMeasure.STATE_CONNECTED, (int) states.get(states.size() - 1));
		// 0x0A being the last write shows 0x0B went first and 0x0A followed once its write
		// completed.
		assertArrayEquals(new byte[] { 0x0A }, shadowOf(gatt).getLatestWrittenBytes());

		// 测量结果通知：字节 2/3/4 为脉搏、收缩压、舒张压
		notify.setValue(new byte[] { 0x55, 0x01, 72, (byte) 128, 82, 0x00 });
		callback.onCharacteristicChanged(gatt, notify);
		// One notification yields exactly one result.
		assertEquals(1, results.size());
		assertEquals(82, results.get(0).getDbpValue());
		measure.quit();
	}

	@Test
	public void onlyConnectSendsNoMeasureCommand() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = ((BluetoothManager) ctx.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		BTMeasure measure = new BTMeasure(ctx);
		final List<Integer> states = new ArrayList<>();
		measure.setDeviceConnectStatusCallBack(states::add);
		assertTrue(measure.initialize());
		measure.onlyConnect();

		BluetoothGatt gatt = scanCuff(adapter, new BluetoothGattCharacteristic(uuid("fff1"),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ));

		// 只连接：连上后最后写的是打开通知的描述符，不再发开始测量命令
		shadowOf(gatt).getGattCallback().onConnectionStateChange(gatt, BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		assertEquals(BTMeasure.STATE_CONNECTED, (int) states.get(states.size() - 1));
		// With onlyConnect the notification descriptor write comes last, so neither 0x0B nor 0x0A
		// followed it.
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, shadowOf(gatt).getLatestWrittenBytes());
		measure.quit();
	}
}
