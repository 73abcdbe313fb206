/*
 * Each test opens a loopback ServerSocket on a free port and plays the service side by hand. It
 * accepts the controller's connection, reads the exact frames the SDK writes with readFully, and
 * writes V2 frames back. await advances the main looper in 10 ms steps for up to five seconds,
 * because listener callbacks are delivered there. Factory returns null for every implementation,
 * so each test overrides only the channel it needs. The last test uses a bare ConnectionController
 * to check that a reset from the peer ends the reader and reports a disconnect.
 */
package com.garvarel.medical;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvarel.medical.arch.android.AndroidConnectionController;
import com.garvarel.medical.impl.IEcgImpl;
import com.garvarel.medical.impl.IGluImpl;
import com.garvarel.medical.impl.IKetImpl;
import com.garvarel.medical.impl.IMedicalImplFactory;
import com.garvarel.medical.impl.INibpImpl;
import com.garvarel.medical.impl.ISpo2Impl;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IDecoder;
import com.garvarel.medical.protocl.IEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2Decoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpImpl;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2EcgImpl;
import com.garvarel.medical.ecg.Ecg;
import com.garvarel.medical.ecg.IEcg;
import com.garvarel.medical.ecg.IEcgData;
import com.garvarel.medical.ecg.IEcgState;
import com.garvarel.medical.ecg.IEcgAnalysisResult;
import com.garvarel.medical.nibp.INibp;
import com.garvarel.medical.nibp.INibpData;
import com.garvarel.medical.nibp.INibpState;
import com.garvarel.medical.nibp.Nibp;
import com.garvarel.medical.protocl.IConnectionHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 医疗 SDK 的血压、心电通道：Garvarel V2 帧经 ConnectionController 的读循环、解码链和主线程分发到达监听者。
 * 本地 UNIX 套接字（LocalSocket）在 JVM 上不可用，这里由本机回环 TCP 上的服务端代替医疗数据服务，
 * 通道的组装与 AndroidGarvarelV2ImplFactory 的 createNibpImpl/createEcgImpl 相同。
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalOverConnectionTest {

	/** V2 帧：帧 ID，长度（低位在前，不含 5 字节帧头），动作 ID，其后为数据（下标 10 起） */
	static byte[] frame(int id, int action, byte[] data) {
		// Ten-byte header, then data; len leaves out the first five bytes, so a one-byte reply
		// gives an 11-byte frame with len 6. Bytes 3, 4 and 6 to 9 stay zero.
		byte[] f = new byte[10 + data.length];
		int len = f.length - 5;
		f[0] = (byte) id;
		f[1] = (byte) len;
		// Low byte first: the 12,002-byte ECG payload gives len 12,007 (0x2EE7), written as E7
		// then 2E.
		f[2] = (byte) (len >> 8);
		f[5] = (byte) action;
		System.arraycopy(data, 0, f, 10, data.length);
		return f;
	}

	/** 血压数据的各值两字节、高位在前 */
	static byte[] shorts(int... v) {
		// Two bytes per value, high byte first, with any bits above 16 dropped; shorts(128, 82)
		// gives 00 80 00 52.
		byte[] b = new byte[v.length * 2];
		for (int i = 0; i < v.length; i++) {
			b[i * 2] = (byte) (v[i] >> 8);
			b[i * 2 + 1] = (byte) v[i];
		}
		return b;
	}

	/**
	 * Returns true as soon as done holds, or false after about 5 s; each round runs 10 ms of
	 * main-looper work so posted callbacks fire between checks.
	 */
	static boolean await(Callable<Boolean> done) throws Exception {
		long end = System.currentTimeMillis() + 5000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
			if (done.call())
				return true;
			Thread.sleep(5);
		}
		return false;
	}

	/** 连到 service 的通道：V2 通用解码器 + 设备解码器 + 设备编码器 */
	static IConnectionHelper channel(ServerSocket service, IDecoder device, IEncoder encoder) {
		// Builds a new controller on every call, connecting to the service's address with a fresh
		// Socket; the generic V2 decoder is added before the device decoder.
		return () -> {
			ConnectionController ctl = new AndroidConnectionController(service.getLocalSocketAddress(), new Socket());
			ctl.addDecoder(new GarvarelV2Decoder());
			ctl.addDecoder(device);
			ctl.addEncoder(encoder);
			return ctl;
		};
	}

	/**
	 * Every create method returns null; tests subclass it anonymously and override only the one
	 * they use.
	 */
	static abstract class Factory implements IMedicalImplFactory {
		public ISpo2Impl createSpo2Impl() { return null; }
		public INibpImpl createNibpImpl() { return null; }
		public IGluImpl createGluImpl() { return null; }
		public IKetImpl createKetImpl() { return null; }
		public IEcgImpl createEcgImpl() { return null; }
	}

	@Test
	public void nibpReadingReachesListener() throws Exception {
		// Port 0 picks a free port; the backlog is 1 and only loopback is bound.
		final ServerSocket service = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Nibp nibp = new Nibp(new Factory() {
			public INibpImpl createNibpImpl() {
				return new GarvarelV2NibpImpl(channel(service, new GarvarelV2NibpDecoder(), new GarvarelV2NibpEncoder()));
			}
		});
		final List<INibpData> data = new ArrayList<>();
		final List<INibpState> states = new ArrayList<>();
		nibp.setListener(new INibp.OnNibpListener() {
			public void onReceivedData(INibpData d) { data.add(d); }
			public void onReceivedState(INibpState s) { states.add(s); }
		});

		nibp.init();
		// accept takes the connection that init opened; the streams below are the service's side
		// of it.
		Socket peer = service.accept();
		DataInputStream in = new DataInputStream(peer.getInputStream());
		OutputStream out = peer.getOutputStream();
		assertTrue(await(() -> nibp.getState() == IMedical.STATE_INITED));
		// After init the SDK writes an 8-byte frame and then a 17-byte frame, read here as one
		// block, so hello[8 + 10] is the first data byte of the second frame.
		byte[] hello = new byte[8 + 17];
		in.readFully(hello);
		assertEquals(0, hello[0]); // 握手帧
		assertEquals(4, hello[8 + 10]); // 通道 3 准备
		nibp.start();
		// start writes one 17-byte frame with id 3 and 2 as its first data byte, at index 10.
		byte[] start = new byte[17];
		in.readFully(start);
		assertEquals(3, start[0]);
		assertEquals(2, start[10]);

		// 设备应答开始，上报测量中的袖带压，再上报结果；两帧放在一次写入里
		out.write(frame(3, 3, new byte[] { 2 }));
		byte[] st = frame(3, 2, new byte[] { 0, 120, 1, 0, 0 });
		byte[] rd = frame(3, 1, shorts(128, 82, 97, 72));
		// Both frames go into one write, so the decoder has to split a buffer that holds more than
		// one frame.
		byte[] two = new byte[st.length + rd.length];
		System.arraycopy(st, 0, two, 0, st.length);
		System.arraycopy(rd, 0, two, st.length, rd.length);
		out.write(two);
		out.flush();
		assertTrue(await(() -> !data.isEmpty()));
		// The start reply must have moved the state to STARTED by the time the reading arrives.
		assertEquals(IMedical.STATE_STARTED, nibp.getState());
		assertEquals(120, states.get(0).getCurrentPress());
		INibpData d = data.get(0);
		assertEquals(128, d.getSys());
		assertEquals(82, d.getDia());
		assertEquals(97, d.getMea());
		assertEquals(72, d.getPr());

		nibp.uninit();
		// uninit writes a 17-byte release frame with id 3 and 5 as its first data byte.
		byte[] release = new byte[17];
		in.readFully(release);
		assertArrayEquals(new byte[] { 3, 5 }, new byte[] { release[0], release[10] });
		peer.close();
		service.close();
	}

	@Test
	public void ecgFilterAndDataOverChannel() throws Exception {
		final ServerSocket service = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Ecg ecg = new Ecg(new Factory() {
			public IEcgImpl createEcgImpl() {
				return new GarvarelV2EcgImpl(channel(service, new GarvarelV2EcgDecoder(), new GarvarelV2EcgEncoder()));
			}
		});
		final List<IEcgData> data = new ArrayList<>();
		final List<int[]> filters = new ArrayList<>();
		ecg.addEcgListener(new IEcg.EcgListener() {
			public void onGetFilter(int n, int h, int l) { }
			public void onFilterChanged(int n, int h, int l) { filters.add(new int[] { n, h, l }); }
			public void onAnalysingEcg() { }
			public void onAnalyseCompleted(boolean success, IEcgAnalysisResult result) { }
			public void onReceivedData(IEcgData d) { data.add(d); }
			public void onReceivedState(IEcgState s) { }
		});
		ecg.init();
		Socket peer = service.accept();
		DataInputStream in = new DataInputStream(peer.getInputStream());
		assertTrue(await(() -> ecg.getState() == IMedical.STATE_INITED));
		// Skips the same 8 + 17 opening bytes as the blood-pressure test.
		in.readFully(new byte[8 + 17]);

		// 工频 50Hz、低通 30Hz、高通 0.15Hz：设备码 陷波 1、低通 2、高通 2
		ecg.setFilter(IEcg.ECG_FILTER_NOTCH_50HZ, IEcg.ECG_FILTER_LP_30HZ, IEcg.ECG_FILTER_HP_015);
		// setFilter writes one 28-byte frame; indexes 23 to 25 are data bytes 13 to 15, the three
		// device codes.
		byte[] conf = new byte[17 + 11];
		in.readFully(conf);
		assertArrayEquals(new byte[] { 1, 2, 2 }, new byte[] { conf[23], conf[24], conf[25] });
		// 设备以同一配置帧告知已改变：监听者按声明的顺序（陷波、高通、低通）收到
		peer.getOutputStream().write(conf);
		assertTrue(await(() -> !filters.isEmpty()));
		assertArrayEquals(new int[] { IEcg.ECG_FILTER_NOTCH_50HZ, IEcg.ECG_FILTER_HP_015, IEcg.ECG_FILTER_LP_30HZ }, filters.get(0));

		// 一秒 12 导联数据帧（心率 + 12×500 点，低位在前），超过一次读取的大小
		byte[] payload = new byte[2 + 12 * 500 * 2];
		payload[0] = 75;
		// Lead II starts at offset 2 + 1000, and sample 5 is 10 bytes in; low byte 0xC8 with a
		// zero high byte reads as 200.
		payload[2 + 500 * 2 + 10] = (byte) 0xC8; // 导联 II 第 5 点 = 200
		peer.getOutputStream().write(frame(1, 1, payload));
		assertTrue(await(() -> !data.isEmpty()));
		assertEquals(75, data.get(0).getHr());
		assertEquals(200, data.get(0).getLeadData(1)[5]);
		assertEquals(0, data.get(0).getLeadData(0)[5]);
		ecg.uninit();
		peer.close();
		service.close();
	}

	@Test
	public void peerResetEndsReader() throws Exception {
		final ServerSocket service = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		// Bare controller with only the V2 decoder and no encoder; this test only watches connect
		// and disconnect.
		ConnectionController ctl = new ConnectionController(service.getLocalSocketAddress(), new Socket());
		ctl.addDecoder(new GarvarelV2Decoder());
		final List<String> events = new CopyOnWriteArrayList<>();
		ctl.addHanlder(new ConnectionController.ConnectionHandler<Object>() {
			public void onConnected() { events.add("connected"); }
			public void onDisconnected() { events.add("disconnected"); }
			public void onError(int code) { }
			public void onReceived(Object msg) { }
		});
		ctl.connect();
		Socket peer = service.accept();
		assertTrue(await(() -> events.contains("connected")));
		// 空闲超时为默认的 0 时对端复位连接：读线程退出并报告断开
		peer.setSoLinger(true, 0);
		peer.close();
		assertTrue(await(() -> events.contains("disconnected")));
		service.close();
	}
}
