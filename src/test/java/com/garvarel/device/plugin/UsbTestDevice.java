/*
 * Builds one fake USB device, registers it with Robolectric's UsbManager and gives tests helpers
 * to act as the device end. The RecordingUsbManager shadow keeps the connection the driver opens
 * in a static field. send and receive both go through that field, so they work only after the
 * driver has opened the device. receive and await poll while running main-looper messages, so the
 * driver's handler-driven reads and writes can progress while the test waits.
 */
package com.garvarel.device.plugin;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbManager;
import android.hardware.usb.IUsbSerialReader;
import android.os.Looper;
import android.os.Parcelable;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowUsbManager;

import java.io.InputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.Callable;

/**
 * 测试用 USB 设备：插到 Robolectric 的 UsbManager 上（已授权），一个接口带批量输入/输出端点。
 * ShadowUsbRequest 的读请求要等满所请求的长度才返回（不会有短包），所以输入端点的最大包长设为 1，
 * 设备发来的数据逐字节交给驱动，解码器也就要经得起任意切分。
 * 测试类须用 @Config(shadows = UsbTestDevice.RecordingUsbManager.class)。
 */
public class UsbTestDevice {

	/** 记下驱动打开的连接，测试通过它收发设备端的数据。 */
	@Implements(UsbManager.class)
	public static class RecordingUsbManager extends ShadowUsbManager {
		/**
		 * Static so the helpers can reach it; each openDevice call replaces it, so with several
		 * devices open it holds the last one.
		 */
		static UsbDeviceConnection connection;

		@Implementation
		protected UsbDeviceConnection openDevice(UsbDevice device) {
			connection = super.openDevice(device);
			return connection;
		}
	}

	public final UsbDevice device;

	public UsbTestDevice(int vendorId, int productId, int interfaceClass) {
		// Address 0x81 has bit 7 set, making it IN endpoint 1; 0x02 below is OUT endpoint 2 with
		// 64-byte packets.
		UsbEndpoint in = new UsbEndpoint(0x81, UsbConstants.USB_ENDPOINT_XFER_BULK, 1, 0);
		UsbEndpoint out = new UsbEndpoint(0x02, UsbConstants.USB_ENDPOINT_XFER_BULK, 64, 0);
		// interfaceClass comes from the caller, so a test can present whatever class its driver
		// looks for.
		UsbInterface intf = new UsbInterface(0, 0, null, interfaceClass, 0, 0);
		intf.setEndpoints(new Parcelable[] { in, out });
		UsbConfiguration conf = new UsbConfiguration(1, null, 0, 50);
		conf.setInterfaces(new Parcelable[] { intf });
		device = new UsbDevice.Builder("/dev/bus/usb/001/002", vendorId, productId, 0, 0, 0,
				null, null, "1.0", new UsbConfiguration[] { conf }, null, false, false, false, false, false)
				.build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return "0001";
					}
				});
		UsbManager manager = (UsbManager) RuntimeEnvironment.getApplication().getSystemService(Context.USB_SERVICE);
		// true grants permission, so the driver can open the device without a prompt.
		shadowOf(manager).addOrUpdateUsbDevice(device, true);
	}

	/** 设备发出的数据 */
	public void send(byte[] data) {
		shadowOf(RecordingUsbManager.connection).writeIncomingData(data);
	}

	/** 读出主机写给设备的 n 个字节，其间运行主线程消息；5 秒内没写够则返回已读到的 */
	public byte[] receive(int n) throws Exception {
		InputStream in = shadowOf(RecordingUsbManager.connection).getOutgoingDataStream();
		byte[] data = new byte[n];
		int got = 0;
		long end = System.currentTimeMillis() + 5000;
		while (got < n && System.currentTimeMillis() < end) {
			if (in.available() > 0) {
				// Reads at most what is available, so read never blocks past the deadline; with n
				// = 4 and 3 bytes available it reads 3 and loops for the last.
				got += in.read(data, got, Math.min(n - got, in.available()));
			} else {
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
				Thread.sleep(5);
			}
		}
		// On timeout the array is cut to the bytes actually read, so a caller can compare lengths.
		return Arrays.copyOf(data, got);
	}

	/** 运行主线程消息，直到 done 为真或超时 */
	public static boolean await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			// Idles before checking, so done sees the effect of the messages just run.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.call())
				return true;
			Thread.sleep(5);
		}
		return false;
	}
}
