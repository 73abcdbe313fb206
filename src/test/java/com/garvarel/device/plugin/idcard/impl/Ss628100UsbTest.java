/*
 * Exercises the ID-card plugin category over a UsbTestDevice: the test plays the card reader,
 * checks each command frame the plugin writes and answers with frames built by response. readCard
 * scripts the find, select and read exchange in that fixed order, so it must run after the device
 * or screen has opened the reader and before waiting for a result. One test drives the inspector
 * and device API directly and the other goes through the IDCardTest screen, and both read the same
 * card-holder record.
 */
package com.garvarel.device.plugin.idcard.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.garvarel.common.stream.test.IDCardTest;
import com.garvarel.device.plugin.DevicePluginCategory;
import com.garvarel.device.plugin.DevicePluginManager;
import com.garvarel.device.plugin.UsbTestDevice;
import com.garvarel.device.plugin.idcard.IDCardInspector;
import com.garvarel.device.plugin.idcard.IIDCardDevice;
import com.garvarel.device.plugin.idcard.IIDCardPersonInfo;
import com.garvarel.device.plugin.idcard.OnIDCardListener;
import com.mitano.lancareweb.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbTestDevice.RecordingUsbManager.class)
public class Ss628100UsbTest {

	/**
	 * Exact frames the plugin must write for each step; readCard compares them byte for byte, so
	 * any change to the plugin's command encoding must be mirrored here.
	 */
	private static final byte[] CMD_FIND = { (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03, 0x20, 0x01, 0x22 };
	private static final byte[] CMD_SELECT = { (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03, 0x20, 0x02, 0x21 };
	private static final byte[] CMD_READ = { (byte) 0xAA, (byte) 0xAA, (byte) 0xAA, (byte) 0x96, 0x69, 0x00, 0x03, 0x30, 0x01, 0x32 };

	/** SAM 应答帧：前导 AA AA AA 96 69，长度（高位在前），SW1 SW2 SW3，数据，异或校验 */
	static byte[] response(int sw3, byte[] payload) {
		// len counts the three status bytes, the payload and the trailing checksum byte; with the
		// 1284-byte read payload it is 1288 (0x0508), so f[5] = 0x05 and f[6] = 0x08.
		int len = 3 + payload.length + 1;
		byte[] f = new byte[7 + len];
		f[0] = f[1] = f[2] = (byte) 0xAA;
		f[3] = (byte) 0x96;
		f[4] = 0x69;
		f[5] = (byte) (len >> 8);
		f[6] = (byte) len;
		// SW1 and SW2 at indexes 7 and 8 stay zero and only SW3 is set; the payload follows at
		// index 10.
		f[9] = (byte) sw3;
		System.arraycopy(payload, 0, f, 10, payload.length);
		// XOR runs from the high length byte through the last data byte; the checksum slot starts
		// at zero, so it does not disturb the result.
		for (int i = 5; i < f.length - 1; i++)
			f[f.length - 1] ^= f[i];
		return f;
	}

	/**
	 * Right-pads with spaces to n characters; a longer string comes back unchanged, so the field
	 * widths in readCard hold only when each value fits.
	 */
	static String pad(String s, int n) {
		StringBuilder b = new StringBuilder(s);
		while (b.length() < n)
			b.append(' ');
		return b.toString();
	}

	/** 打开 500 ms 后寻卡，找到后选卡、读卡：卡上为张三 */
	static void readCard(UsbTestDevice usb) throws Exception {
		// Each receive reads 10 bytes, one command frame. The plugin must not send select or read
		// until the previous answer arrives: find is answered with SW3 0x9F, select and read with
		// 0x90.
		assertArrayEquals(CMD_FIND, usb.receive(10));
		usb.send(response(0x9F, new byte[4]));
		assertArrayEquals(CMD_SELECT, usb.receive(10));
		usb.send(response(0x90, new byte[8]));
		assertArrayEquals(CMD_READ, usb.receive(10));

		// Fixed-width text of 15 + 1 + 2 + 8 + 35 + 18 = 79 characters: name, sex, nation code,
		// birth date, address, ID number. The test below expects code 01 to decode as 汉.
		String text = pad("张三", 15) + "1" + "01" + "19800101" + pad("北京市东城区正义路1号", 35)
				+ "11010119800101001X";
		// 4 + 256 + 1024 bytes: two high-byte-first lengths at indexes 0 and 2 (0x0100 = 256 and
		// 0x0400 = 1024), then the text block, then a photo block left zero.
		byte[] payload = new byte[4 + 256 + 1024];
		payload[0] = 0x01; // 文字信息 256 字节
		payload[2] = 0x04; // 照片 1024 字节
		// Padding to 128 characters gives exactly 256 bytes in UTF-16LE, which fills the text
		// block.
		System.arraycopy(pad(text, 128).getBytes(StandardCharsets.UTF_16LE), 0, payload, 4, 256);
		usb.send(response(0x90, payload));
	}

	@Test
	public void readerOnUsbDeliversCardHolder() throws Exception {
		// The USB device must exist before searchDevice, since exactly one reader has to be
		// discovered.
		UsbTestDevice usb = new UsbTestDevice(1024, 50010, 0xFF);
		IDCardInspector inspector = DevicePluginManager.getDeviceInspector(
				DevicePluginCategory.DEV_PLUGIN_CATEGORY_IDCARD_2, RuntimeEnvironment.getApplication());
		final List<IIDCardDevice> found = new ArrayList<>();
		inspector.setOnIDCardDevicePluginListener(new IDCardInspector.OnIDCardDevicePluginListener() {
			public void onDiscoverDevice(IIDCardDevice d) { found.add(d); }
			public void onMonitorDevice(IIDCardDevice d) { }
			public void onRemovedDevice(IIDCardDevice d) { }
		});
		inspector.init();
		inspector.searchDevice();
		assertEquals(1, found.size());

		IIDCardDevice dev = found.get(0);
		final List<IIDCardPersonInfo> persons = new ArrayList<>();
		dev.setOnIDCardListener(new OnIDCardListener() {
			public void onReceived(IIDCardPersonInfo p) { persons.add(p); }
			public void onReadFailed() { }
		});
		dev.init();
		dev.open();
		readCard(usb);

		// Reading completes off the test thread, so the result is polled with UsbTestDevice.await
		// instead of being checked at once.
		assertTrue(UsbTestDevice.await(() -> !persons.isEmpty()));
		IIDCardPersonInfo p = persons.get(0);
		assertEquals("张三", p.getName().trim());
		assertEquals(1, p.getSex());
		assertEquals("汉", p.getNation());
		assertEquals("19800101", p.getBirthday());
		assertEquals("北京市东城区正义路1号", p.getAddress().trim());
		assertEquals("11010119800101001X", p.getID());
		// 照片解码库（WLT）不在此处，不出照片
		assertFalse(p.isPhotoValid());
		dev.close();
	}

	/** 身份证测试页（应用中没有入口）：按下搜索即连接读卡器，显示连接状态，读到的持卡人记入日志 */
	@Test
	public void testScreenConnectsAndReadsCard() throws Exception {
		UsbTestDevice usb = new UsbTestDevice(1024, 50010, 0xFF);
		IDCardTest screen = Robolectric.buildActivity(IDCardTest.class).setup().get();
		screen.findViewById(R.id.btn_connect).performClick();
		TextView state = screen.findViewById(R.id.tv_state);
		// The click connects in the background, so readCard is run only once the state text shows
		// success; the holder then appears only in the Nony log the screen writes.
		assertTrue(UsbTestDevice.await(() -> "连接成功！！".equals(state.getText().toString())));
		readCard(usb);
		assertTrue(UsbTestDevice.await(() -> ShadowLog.getLogsForTag("Nony").stream().anyMatch(l -> l.msg.startsWith("姓名：张三"))));
	}
}
