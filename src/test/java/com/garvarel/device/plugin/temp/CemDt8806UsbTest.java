/*
 * Tests the temperature plugin against a UsbTestDevice with vendor 0x10C4 and product 0xEA60, plus
 * two test screens that list it. frame builds the reading frame the thermometer answers with.
 * Every read request is checked against the same six bytes, and a Fahrenheit reading must reach
 * the listener in Celsius. The last test runs with Bluetooth unsupported and checks only that the
 * search and stop buttons do not throw.
 */
package com.garvarel.device.plugin.temp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.garvarel.common.stream.test.TestActivity;
import com.garvarel.device.plugin.DevicePluginCategory;
import com.garvarel.device.plugin.DevicePluginManager;
import com.garvarel.device.plugin.UsbTestDevice;
import com.mitano.lancareweb.R;
import com.mitano.lancareweb.StartServer;
import com.mitano.lancareweb.natives.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbTestDevice.RecordingUsbManager.class)
public class CemDt8806UsbTest {

	/** DT-8806H 的一帧读数：STX, 模式, 4 位读数(0.1°F), ';', 探头, 异或校验, ETX CR LF */
	static byte[] frame(String reading) {
		// Twelve bytes: STX, mode, six reading characters at indexes 2 to 7, checksum at 8, then
		// ETX, CR and LF. reading must supply at least six bytes or arraycopy throws.
		byte[] f = new byte[12];
		f[0] = 0x02;
		f[1] = 0x41;
		System.arraycopy(reading.getBytes(), 0, f, 2, 6);
		// XOR of indexes 0 to 7 into f[8], which starts at zero; for "0986;1" this covers STX,
		// mode and all six characters.
		for (int i = 0; i < 8; i++)
			f[8] ^= f[i];
		f[9] = 0x03;
		f[10] = 0x0d;
		f[11] = 0x0a;
		return f;
	}

	@Test
	public void thermometerOnUsbDeliversCelsius() throws Exception {
		UsbTestDevice usb = new UsbTestDevice(0x10C4, 0xEA60, 0xFF);
		TempDeviceInspector inspector = DevicePluginManager.getDeviceInspector(
				DevicePluginCategory.DEV_PLUGIN_CATEGORY_TEMPERATURE, RuntimeEnvironment.getApplication());
		final List<TempDevice> found = new ArrayList<>();
		inspector.setOnTempDevicePluginListener(new TempDeviceInspector.OnTempDevicePluginListener() {
			public void onDiscoverDevice(TempDevice d) { found.add(d); }
			public void onMonitorDevice(TempDevice d) { }
			public void onRemovedDevice(TempDevice d) { }
		});
		inspector.init();
		inspector.searchDevice();
		assertEquals(1, found.size());

		TempDevice dev = found.get(0);
		final List<ITempData> readings = new ArrayList<>();
		dev.setOnTempListener(readings::add);
		dev.init();
		dev.open();
		dev.readTemp();
		// The request is six bytes, so receive(6) takes exactly one request.
		assertArrayEquals(new byte[] { 0x00, 0x05, 0x00, 0x11, 0x00, 0x14 }, usb.receive(6));

		// 一帧校验错（-200）时设备自动重读，之后的 98.6°F 即 37.0°C 交给监听者
		byte[] bad = frame("0986;1");
		// XOR with 0x55 changes the checksum so it no longer matches the frame.
		bad[8] ^= 0x55;
		usb.send(bad);
		assertArrayEquals(new byte[] { 0x00, 0x05, 0x00, 0x11, 0x00, 0x14 }, usb.receive(6));
		usb.send(frame("0986;1"));
		assertTrue(UsbTestDevice.await(() -> !readings.isEmpty()));
		// Exactly one reading: the corrupt frame must not reach the listener.
		assertEquals(1, readings.size());
		// 0986 is 98.6 °F, and (98.6 − 32) × 5 / 9 = 37.0 °C.
		assertEquals(37.0f, readings.get(0).getTemperature(), 0.01f);
		dev.close();
	}

	/** 旧版登录页的“测试”打开设备测试页：搜索到 USB 温度仪，点选后连接、读温度并记下读数 */
	@Test
	public void testScreenFromLoginReadsThermometer() throws Exception {
		// The stub server runs for the whole test and is stopped at the end; the test screen is
		// built from the intent StartServer.started gives for the login activity rather than a
		// blank one.
		StubServer server = StartServer.start();
		UsbTestDevice usb = new UsbTestDevice(0x10C4, 0xEA60, 0xFF);
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		login.test(null);
		TestActivity screen = Robolectric.buildActivity(TestActivity.class, StartServer.started(login, TestActivity.class)).setup().get();
		screen.findViewById(R.id.btn_search).performClick();
		ListView list = screen.findViewById(R.id.lv_device);
		// Exactly one device is listed, and its row label comes from the plugin.
		assertEquals(1, list.getAdapter().getCount());
		TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_device_name);
		assertEquals("USB温度仪", row.getText().toString());

		// Clicking row 0 connects and reads at once, so the request frame is expected with no
		// further button press.
		list.performItemClick(null, 0, 0);
		assertArrayEquals(new byte[] { 0x00, 0x05, 0x00, 0x11, 0x00, 0x14 }, usb.receive(6));
		usb.send(frame("0986;1"));
		assertTrue(UsbTestDevice.await(() -> ShadowLog.getLogsForTag("Nony").stream().anyMatch(l -> l.msg.equals("WenDu: 37.0"))));
		server.stop();
	}

	/** 没有蓝牙的设备不列出温度插件：测试页的搜索、停止按钮点了也不崩溃 */
	@Test
	public void testScreenWithoutTempPluginSurvivesButtons() {
		// With Bluetooth unsupported no temperature plugin is listed; the test passes as long as
		// neither click throws.
		ShadowBluetoothAdapter.setIsBluetoothSupported(false);
		TestActivity screen = Robolectric.buildActivity(TestActivity.class).setup().get();
		screen.findViewById(R.id.btn_search).performClick();
		screen.findViewById(R.id.btn_stop_search).performClick();
	}
}
