/*
 * Wraps an Android BluetoothSocket as a byte stream, built either from a device or from a socket
 * that is already connected. A device-built instance creates and connects an RFCOMM socket in
 * open; a socket-built one attaches the socket's streams at once. open and close call the parent
 * first and then manage the socket. A non-null sock also marks the connection as already made.
 */
package com.garvarel.common.stream;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.util.UUID;

/**
 * 通过蓝牙建立连接的设备串口
 */
public class BtIOStream extends AbsIOStream {

	/**
	 * 蓝牙设备
	 */
	private BluetoothDevice device;

	/**
	 * 蓝牙通道
	 */
	private BluetoothSocket sock;

	/**
	 * 通过蓝牙设备初始化连接器
	 * 
	 * @param device
	 */
	public BtIOStream(BluetoothDevice device) {
		this.device = device;
	}

	/**
	 * 通过已经建立的蓝牙通道初始化连接器
	 * 
	 * @param sock
	 */
	public BtIOStream(BluetoothSocket sock) {
		this.sock = sock;
		if (sock == null)
			return;
		this.device = sock.getRemoteDevice();
		try {
			// If either stream cannot be obtained, the error is printed and rethrown unchecked.
			setInputStream(sock.getInputStream());
			setOutputStream(sock.getOutputStream());
		} catch (IOException e) {
			e.printStackTrace();
			throw new IllegalStateException(e);
		}
	}

	@Override
	public void open(IOStream.IOStreamMode mode) {
		super.open(mode);
		// Connection happens only when a device is known and no socket exists yet, so a
		// socket-built instance, or a second open, does not reconnect.
		if (this.device != null && this.sock == null)
			try {
				UUID uuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
				sock = device.createRfcommSocketToServiceRecord(uuid);
				sock.connect();
				setInputStream(sock.getInputStream());
				setOutputStream(sock.getOutputStream());
			} catch (IOException e) {
				e.printStackTrace();
				if (sock != null) {
					try {
						sock.close();
					} catch (IOException ignored) {
					}
					// Clearing the half-made socket lets a later open try again before the failure
					// is rethrown unchecked.
					sock = null;
				}
				throw new IllegalStateException(e);
			}
	}

	@Override
	public void close() {
		super.close();
		if (sock != null)
			try {
				sock.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		sock = null;
	}

	/**
	 * 蓝牙设备
	 */
	public BluetoothDevice getBluetoothDevice() {
		return device;
	}

}
