package com.garvarel.device.plugin.biochemistry.mnchip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.garvarel.device.plugin.DevicePluginCategory;
import com.garvarel.device.plugin.DevicePluginManager;
import com.garvarel.device.plugin.UsbTestDevice;
import com.garvarel.device.plugin.biochemistry.BiochemistryDeviceInspector;
import com.garvarel.device.plugin.biochemistry.IBiochemistryDevice;
import com.garvarel.device.plugin.biochemistry.OnBiochemistryListener;
import com.garvarel.medical.protocl.IDecoder;
import com.garvarel.yd.service.core.data.IBiochemistryData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = UsbTestDevice.RecordingUsbManager.class)
public class CelercareM1UsbTest {

	@Test
	public void analyserOnUsbDeliversHl7Results() throws Exception {
		UsbTestDevice usb = new UsbTestDevice(0x067B, 0x2303, 0xFF);
		BiochemistryDeviceInspector inspector = DevicePluginManager.getDeviceInspector(
				DevicePluginCategory.DEV_PLUGIN_CATEGORY_BIOCHEMISTRY, RuntimeEnvironment.getApplication());
		final List<IBiochemistryDevice> found = new ArrayList<>();
		inspector.setListener(new BiochemistryDeviceInspector.OnListener() {
			public void onDiscoverDevice(IBiochemistryDevice d) { found.add(d); }
			public void onMonitorDevice(IBiochemistryDevice d) { }
			public void onRemovedDevice(IBiochemistryDevice d) { }
		});
		inspector.init();
		inspector.searchDevice();
		assertEquals(1, found.size());

		IBiochemistryDevice dev = found.get(0);
		final List<List<IBiochemistryData>> results = new ArrayList<>();
		dev.setOnBiochemistryListener(new OnBiochemistryListener() {
			public void onReceived(List<IBiochemistryData> l) { results.add(l); }
			public void onReadFailed() { }
		});
		dev.init();
		dev.open();

		// MLLP 包裹的 HL7 2.3.1 ORU^R01，GBK 编码；OBX-3 为项目组代码，OBX-4 为项目名
		String msg = "MSH|^~\\&|Celercare|MNCHIP|||20180502083000||ORU^R01|1|P|2.3.1||||0||GBK\r"
				+ "PID|1||0012||张三\r"
				+ "OBR|1|||||20180502080000||||||||||||溶血 脂血\r"
				+ "OBX|1|NM|1^肝功||65.2|g/L\r"
				+ "OBX|2|NM|1^肝功|ALT|23.5|U/L\r"
				+ "OBX|3|NM|1^肝功|TP|66.8|g/L\r"
				+ "OBX|4|ST|1^肝功|ALB|--|g/L\r";
		usb.send(("\u000b" + msg + "\u001c\r").getBytes("GBK"));

		assertTrue(UsbTestDevice.await(() -> !results.isEmpty()));
		assertEquals(1, results.get(0).size());
		IBiochemistryData item = results.get(0).get(0);
		assertEquals(1, item.getBiochemistryType());
		assertNull(item.getBiochemistryResult(2));
		CelercareM1Data d = item.getBiochemistryResult(1);
		assertSame(item, d);
		assertEquals(23.5, d.getAlt(), 1e-9);
		assertEquals(66.8, d.getTp(), 1e-9);
		// 非数值的结果不填
		assertEquals(-100.0, d.getAlb(), 1e-9);
		assertEquals(0x05, d.getSampleCharacter());
		dev.close();
	}

	@Test
	public void blockAfterStrayEndByteIsDecoded() throws Exception {
		// 线路噪声里一个后面不是 \r 的 0x1C，之后的报文照常解出
		final List<List<CelercareM1Data>> results = new ArrayList<>();
		CelercareM1Decoder decoder = new CelercareM1Decoder();
		decoder.setDecoder(new IDecoder<List<CelercareM1Data>>() {
			public void decode(List<CelercareM1Data> l) { results.add(l); }
		});
		String msg = "MSH|^~\\&|Celercare|MNCHIP|||20180502083000||ORU^R01|1|P|2.3.1||||0||GBK\r"
				+ "PID|1||0012||张三\r"
				+ "OBR|1|||||20180502080000\r"
				+ "OBX|1|NM|1^肝功|ALT|23.5|U/L\r";
		decoder.decode(("noise\u001c\u000b" + msg + "\u001c\r").getBytes("GBK"));
		assertEquals(1, results.size());
		assertEquals(23.5, results.get(0).get(0).getAlt(), 1e-9);
	}
}
