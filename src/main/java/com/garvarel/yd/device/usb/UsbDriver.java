/*
 * Raw bulk transfers to a USB device. open claims every interface and picks the endpoints; read
 * waits for one packet, write splits data into packets, and close releases everything. open must
 * succeed first, or read and write throw IOException. On Android 8.0 and later, reads use one
 * reusable UsbRequest created in open; earlier versions use synchronous bulkTransfer.
 */
package com.garvarel.yd.device.usb;

import android.annotation.SuppressLint;
import android.hardware.usb.UsbConstants;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import android.hardware.usb.UsbInterface;
import android.hardware.usb.UsbRequest;
import android.os.Build;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeoutException;

/**
 * USB 设备驱动：占用设备的全部接口，在第一个批量输入端点上读、第一个批量输出端点上写。
 * 串口芯片的驱动（UsbSerialDriver）在此基础上再设置串口参数。
 */
@SuppressLint("NewApi")
public class UsbDriver {

	protected final UsbDevice mDevice;
	protected final UsbDeviceConnection mConnection;
	/**
	 * Set by open; protected so subclasses transfer on the same endpoints.
	 */
	protected UsbEndpoint mReadEndpoint;
	protected UsbEndpoint mWriteEndpoint;
	/**
	 * Created in open only on Android 8.0 and later and queued again on each read; stays null on
	 * older versions.
	 */
	private UsbRequest mReadRequest;

	public UsbDriver(UsbDevice device, UsbDeviceConnection connection) {
		mDevice = device;
		mConnection = connection;
	}

	public void open() throws IOException {
		for (int i = 0; i < mDevice.getInterfaceCount(); i++) {
			UsbInterface intf = mDevice.getInterface(i);
			// force set to true makes the system detach any kernel driver bound to the interface.
			if (!mConnection.claimInterface(intf, true)) {
				throw new IOException("无法占用USB接口 " + intf.getId());
			}
			for (int j = 0; j < intf.getEndpointCount(); j++) {
				UsbEndpoint ep = intf.getEndpoint(j);
				if (ep.getType() != UsbConstants.USB_ENDPOINT_XFER_BULK)
					continue;
				if (ep.getDirection() == UsbConstants.USB_DIR_IN) {
					// Only the first bulk endpoint in each direction is kept, scanning interfaces
					// and endpoints in index order; control, interrupt and isochronous endpoints
					// are skipped.
					if (mReadEndpoint == null)
						mReadEndpoint = ep;
				} else if (mWriteEndpoint == null) {
					mWriteEndpoint = ep;
				}
			}
		}
		// Both directions are required; a device with bulk endpoints in only one direction fails
		// here.
		if (mReadEndpoint == null || mWriteEndpoint == null) {
			throw new IOException("设备没有批量传输端点");
		}
		// Android 8.0 起用 UsbRequest 异步读（可知道读到的长度），更早的系统用 bulkTransfer
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			mReadRequest = new UsbRequest();
			if (!mReadRequest.initialize(mConnection, mReadEndpoint)) {
				mReadRequest = null;
				throw new IOException("无法初始化USB读请求");
			}
		}
	}

	public void close() throws IOException {
		if (mReadRequest != null) {
			mReadRequest.close();
			mReadRequest = null;
		}
		for (int i = 0; i < mDevice.getInterfaceCount(); i++) {
			mConnection.releaseInterface(mDevice.getInterface(i));
		}
		// The driver owns the connection passed to its constructor and closes it here, so it
		// cannot be opened again afterward.
		mConnection.close();
	}

	/**
	 * 读取设备发来的一个数据包，最多等待 timeoutMillis。
	 *
	 * @return 读到的字节数，超时为 0
	 */
	public int read(byte[] dest, int timeoutMillis) throws IOException {
		if (mReadEndpoint == null)
			throw new IOException("设备未打开");
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
			int n = mConnection.bulkTransfer(mReadEndpoint, dest, dest.length, timeoutMillis);
			// bulkTransfer returns a negative value on timeout or error; both map to 0, the same
			// result as an empty read.
			return Math.max(n, 0);
		}
		UsbRequest request = mReadRequest;
		if (request == null)
			throw new IOException("设备未打开");
		// The limit caps one read to a single packet: a 512-byte dest with a 64-byte max packet
		// size reads at most 64 bytes. The position starts at 0, so afterward it equals the byte
		// count.
		ByteBuffer buf = ByteBuffer.wrap(dest, 0, Math.min(dest.length, mReadEndpoint.getMaxPacketSize()));
		if (!request.queue(buf))
			throw new IOException("USB读请求失败");
		try {
			// requestWait returns whichever request finished; with only this request queued, any
			// other result is treated as an error.
			if (mConnection.requestWait(timeoutMillis) != request)
				throw new IOException("USB读请求中断");
		} catch (TimeoutException e) {
			// 取消后系统仍会交回这个请求，取回后才能再排队
			request.cancel();
			mConnection.requestWait();
			return 0;
		}
		// The completed transfer advanced the position, for example to 20 after a 20-byte packet.
		return buf.position();
	}

	/**
	 * 按端点的最大包长分包写出全部数据。
	 *
	 * @return 写出的字节数
	 */
	public int write(byte[] src, int timeoutMillis) throws IOException {
		if (mWriteEndpoint == null)
			throw new IOException("设备未打开");
		int offset = 0;
		while (offset < src.length) {
			// Example: 150 bytes with a 64-byte max packet size go out as 64, 64 and 22.
			int len = Math.min(src.length - offset, mWriteEndpoint.getMaxPacketSize());
			int n = mConnection.bulkTransfer(mWriteEndpoint, src, offset, len, timeoutMillis);
			if (n < 0)
				throw new IOException("USB写数据失败");
			// Advances by the count actually sent, so a short transfer continues from where it
			// stopped.
			offset += n;
		}
		return offset;
	}
}
