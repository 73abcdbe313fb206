/*
 * Checks two stream classes under Robolectric. BtIOStream, opened on a device, must read the bytes
 * fed into an RFCOMM socket. GBtStream must deliver decoded data to its listeners on the main
 * thread, even when decoding runs on another thread.
 */
package com.garvarel.common.stream;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Looper;

import com.garvarel.common.stream.device.GBtStream;
import com.garvarel.common.stream.protocol.IDecoder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BtIOStreamTest {

	@Test
	public void streamBuiltFromDeviceOpensAndReads() throws Exception {
		BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:07");
		BtIOStream stream = new BtIOStream(device);
		stream.open(IOStream.IOStreamMode.READ_WRITE);
		// Uses the Serial Port Profile UUID; the read below passes only if this socket's input is
		// what the stream reads from.
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
		shadowOf(socket).getInputStreamFeeder().write(new byte[] { 1, 2, 3 });
		assertArrayEquals(new byte[] { 1, 2, 3 }, stream.read());
		stream.close();
	}

	@Test
	public void syncStreamHandsDataToItsListenersOnTheHandlerThread() throws Exception {
		GBtStream stream = new GBtStream(null);
		final List<Thread> threads = new ArrayList<>();
		stream.addListener(data -> threads.add(Thread.currentThread()));
		// Reads the private decoder field by its name as it stands, so renaming that field breaks
		// this test.
		final IDecoder decoder = ReflectionHelpers.getField(stream, "callbakc");
		// Decodes on a separate thread so the test can tell whether delivery changes threads.
		Thread reader = new Thread(() -> decoder.decode(new byte[] { 1 }));
		reader.start();
		reader.join();
		// Runs the posted main-looper messages; the assertion expects exactly one delivery, and it
		// must be on the main thread.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Collections.singletonList(Looper.getMainLooper().getThread()), threads);
	}
}
