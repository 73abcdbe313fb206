/*
 * Tests the urine analyser plugin over a UsbTestDevice with vendor 1155 and product 22336, and the
 * UrineTest screen. The discovered IUrineDevice is wrapped in a UrineDevice. After open, the
 * plugin must write CMD_ACK_DEV, and each read writes CMD_READ_ONE. The test answers with
 * readResponse frames whose four 16-bit words hold packed date, time and strip results. The first
 * test covers the empty record, which reaches the listener as null, and a full record decoded into
 * grades. The second checks that a row click connects and reads.
 */
package com.garvarel.device.plugin.urine;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import com.garvarel.common.stream.test.UrineTest;
import com.garvarel.device.plugin.DevicePluginCategory;
import com.garvarel.device.plugin.DevicePluginManager;
import com.garvarel.device.plugin.UsbTestDevice;
import com.mitano.lancareweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbTestDevice.RecordingUsbManager.class)
public class EMPUiUsbTest {

	private static final byte[] CMD_ACK_DEV = { (byte) 0x93, (byte) 0x8E, 0x08, 0x00, 0x08, 0x01, 0x43, 0x4F, 0x4E, 0x54, 0x45 };
	private static final byte[] CMD_READ_ONE = { (byte) 0x93, (byte) 0x8E, 0x04, 0x00, 0x08, 0x04, 0x10 };

	/** 读一条数据的应答：93 8E, 长度, 00, 校验, 命令 04, 12 字节数据（字段高位在前）, 和 */
	static byte[] readResponse(int date, int time, int chem1, int chem2) {
		// 19 bytes: header at 0 and 1, length 16 at index 2 (indexes 2 to 17), 0x08 at 4, command
		// 0x04 at 5, data at 6 to 17 with the four words at 10 to 17, and the sum at 18.
		byte[] f = new byte[19];
		f[0] = (byte) 0x93;
		f[1] = (byte) 0x8E;
		f[2] = 16;
		f[4] = 0x08;
		f[5] = 0x04;
		int[] words = { date, time, chem1, chem2 };
		for (int i = 0; i < 4; i++) {
			f[10 + i * 2] = (byte) (words[i] >> 8);
			f[11 + i * 2] = (byte) words[i];
		}
		// Sum of indexes 2 to 17 into f[18], which starts at zero; the byte type keeps it modulo
		// 256.
		for (int i = 2; i < 18; i++)
			f[18] += f[i];
		return f;
	}

	@Test
	public void analyserOnUsbDeliversStripResults() throws Exception {
		UsbTestDevice usb = new UsbTestDevice(1155, 22336, 0x0A);
		UrineDeviceInspector inspector = DevicePluginManager.getDeviceInspector(
				DevicePluginCategory.DEV_PLUGIN_CATEGORY_URINE, RuntimeEnvironment.getApplication());
		final List<IUrineDevice> found = new ArrayList<>();
		inspector.setOnUrineDevicePluginListener(new UrineDeviceInspector.OnUrineDevicePluginListener() {
			public void onDiscoverDevice(IUrineDevice d) { found.add(d); }
			public void onMonitorDevice(IUrineDevice d) { }
			public void onRemovedDevice(IUrineDevice d) { }
		});
		inspector.init();
		inspector.searchDevice();
		assertEquals(1, found.size());

		UrineDevice dev = new UrineDevice(found.get(0));
		final List<IUrineNormalData> results = new ArrayList<>();
		dev.setOnUrineListener(results::add);
		dev.init();
		dev.open();
		assertArrayEquals(CMD_ACK_DEV, usb.receive(11));

		// 仪器中没有数据：数据位全为 0xFF，监听者收到 null
		dev.read();
		assertArrayEquals(CMD_READ_ONE, usb.receive(7));
		// Also sets bytes 6 to 9, which readResponse leaves zero, so all twelve data bytes are
		// 0xFF.
		byte[] empty = readResponse(0xFFFF, 0xFFFF, 0xFFFF, 0xFFFF);
		for (int i = 6; i < 10; i++)
			empty[i] = (byte) 0xFF;
		usb.send(empty);
		// Waits for the size, not for non-emptiness, because the expected entry is null.
		assertTrue(UsbTestDevice.await(() -> results.size() == 1));
		assertNull(results.get(0));

		// 2018-5-2 8:30，LEU 3 级, NIT 1, UBG 2, pH 3 级, BLD 1 级, SG 3 级, GLU 4 级
		dev.read();
		assertArrayEquals(CMD_READ_ONE, usb.receive(7));
		// Each word is a set of bit fields; the date word is 18 + 5 × 128 + 2 × 2048 = 4754
		// (0x1292), sent as 12 92. The asserts below fix how the plugin turns each packed code
		// into a value.
		usb.send(readResponse(18 | 5 << 7 | 2 << 11, 8 | 30 << 5 | 3 << 11,
				1 | 2 << 3 | 3 << 9 | 1 << 12, 3 | 4 << 9));
		assertTrue(UsbTestDevice.await(() -> results.size() == 2));
		IUrineNormalData d = results.get(1);
		assertEquals(2, d.getLEU());
		assertEquals(1, d.getNIT());
		assertEquals(2, d.getUBG());
		assertEquals(0, d.getPRO());
		assertEquals(7.0f, d.getPH(), 0.001f);
		assertEquals(-1, d.getBLD());
		assertEquals(1.015f, d.getSG(), 0.0001f);
		assertEquals(0, d.getKET());
		assertEquals(3, d.getGLU());
		dev.close();
	}

	/** 尿液测试页（应用中没有入口）：搜索到分析仪，点选即连接、读一条数据并记下各项 */
	@Test
	public void testScreenReadsAnalyser() throws Exception {
		UsbTestDevice usb = new UsbTestDevice(1155, 22336, 0x0A);
		UrineTest screen = Robolectric.buildActivity(UrineTest.class).setup().get();
		screen.findViewById(R.id.btn_search).performClick();
		ListView list = screen.findViewById(R.id.lv_device);
		assertEquals(1, list.getAdapter().getCount());
		TextView row = list.getAdapter().getView(0, null, list).findViewById(R.id.tv_device_name);
		assertEquals("USB尿液分析仪", row.getText().toString());

		// A row click both acknowledges and reads one record, so both frames are expected in order
		// with no further click.
		list.performItemClick(null, 0, 0);
		assertArrayEquals(CMD_ACK_DEV, usb.receive(11));
		assertArrayEquals(CMD_READ_ONE, usb.receive(7));
		usb.send(readResponse(18 | 5 << 7 | 2 << 11, 8 | 30 << 5 | 3 << 11, 1 | 2 << 3 | 3 << 9 | 1 << 12, 3 | 4 << 9));
		// The screen logs the fields under the tag Nony, one per line, starting with LEU, NIT and
		// UBG.
		assertTrue(UsbTestDevice.await(() -> ShadowLog.getLogsForTag("Nony").stream().anyMatch(l -> l.msg.startsWith("LEU: 2\nNIT: 1\nUBG: 2"))));
	}
}
