/*
 * End-to-end test of the blood lipids plugin over fake USB. The inspector must discover exactly
 * one device for the given ids, and the opened device must parse one printed report sent as ASCII.
 * Each value of the single resulting record is then checked.
 */
package com.garvarel.device.plugin.bloodlipids.ak;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.garvarel.device.plugin.DevicePluginCategory;
import com.garvarel.device.plugin.DevicePluginManager;
import com.garvarel.device.plugin.UsbTestDevice;
import com.garvarel.device.plugin.bloodlipids.BloodLipidsDeviceInspector;
import com.garvarel.device.plugin.bloodlipids.IBloodLipidsDevice;
import com.garvarel.device.plugin.bloodlipids.IDevBloodLipidsData;
import com.garvarel.device.plugin.bloodlipids.OnBloodLipidsListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbTestDevice.RecordingUsbManager.class)
public class AkCcm111UsbTest {

	@Test
	public void analyserOnUsbDeliversReport() throws Exception {
		// These ids and interface class are what the inspector sees on the only attached device.
		UsbTestDevice usb = new UsbTestDevice(0x10C4, 0xEA60, 0xFF);
		BloodLipidsDeviceInspector inspector = DevicePluginManager.getDeviceInspector(
				DevicePluginCategory.DEV_PLUGIN_CATEGORY_BLOOD_LIPIDS, RuntimeEnvironment.getApplication());
		final List<IBloodLipidsDevice> found = new ArrayList<>();
		inspector.setListener(new BloodLipidsDeviceInspector.OnListener() {
			public void onDiscoverDevice(IBloodLipidsDevice d) { found.add(d); }
			public void onMonitorDevice(IBloodLipidsDevice d) { }
			public void onRemovedDevice(IBloodLipidsDevice d) { }
		});
		inspector.init();
		inspector.searchDevice();
		// Exactly one discovery shows searchDevice reports the fake device once.
		assertEquals(1, found.size());

		IBloodLipidsDevice dev = found.get(0);
		final List<List<IDevBloodLipidsData>> reports = new ArrayList<>();
		dev.setOnBloodLipidsListener(new OnBloodLipidsListener() {
			public void onReceived(List<IDevBloodLipidsData> l) { reports.add(l); }
			public void onReadFailed() { }
		});
		// The listener is set before open, so a report that arrives as soon as the device opens
		// still reaches it.
		dev.init();
		dev.open();

		// 仪器打印的报告，以三个空行结束；"<" 的下限减 0.1
		String job = "ID: 0012\r\nCHOL: 5.20 mmol/L\r\nHDL: 1.30 mmol/L\r\nTRIG: <0.50 mmol/L\r\n"
				+ "CHOL/HDL: 4.0\r\nLDL: 3.40 mmol/L\r\n\r\n\r\n";
		usb.send(job.getBytes("US-ASCII"));
		// Data reaches the parser on the driver's own schedule, so the test waits up to 5 seconds
		// instead of asserting at once.
		assertTrue(UsbTestDevice.await(() -> !reports.isEmpty()));
		assertEquals(1, reports.size());
		assertEquals(1, reports.get(0).size());
		AkCcm111Data d = (AkCcm111Data) reports.get(0).get(0);
		// The id keeps its "ID: " label; the value is not split off.
		assertEquals("ID: 0012", d.getId());
		assertEquals(5.20, d.getChol(), 1e-9);
		assertEquals(1.30, d.getHdl(), 1e-9);
		// "<0.50" yields 0.50 − 0.1 = 0.40.
		assertEquals(0.40, d.getTrig(), 1e-9);
		// The CHOL/HDL line has no unit and is still read as a number.
		assertEquals(4.0, d.getCholHdl(), 1e-9);
		assertEquals(3.40, d.getLdl(), 1e-9);
		dev.close();
	}
}
