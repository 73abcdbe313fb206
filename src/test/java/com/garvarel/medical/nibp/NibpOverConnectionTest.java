package com.garvarel.medical.nibp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.garvarel.medical.IMedical;
import com.garvarel.medical.arch.android.AndroidConnectionController;
import com.garvarel.medical.impl.IEcgImpl;
import com.garvarel.medical.impl.IGluImpl;
import com.garvarel.medical.impl.IKetImpl;
import com.garvarel.medical.impl.IMedicalImplFactory;
import com.garvarel.medical.impl.INibpImpl;
import com.garvarel.medical.impl.ISpo2Impl;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocol.v2.GarvarelV2Decoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpDecoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpEncoder;
import com.garvarel.medical.protocol.v2.GarvarelV2NibpImpl;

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

/**
 * 医疗 SDK 的血压通道：Garvarel V2 帧经 ConnectionController 的读循环、解码链和主线程分发到达监听者。
 * 本地 UNIX 套接字（LocalSocket）在 JVM 上不可用，这里由本机回环 TCP 上的服务端代替医疗数据服务，
 * 通道的组装与 AndroidGarvarelV2ImplFactory.createNibpImpl 相同。
 */
@RunWith(RobolectricTestRunner.class)
public class NibpOverConnectionTest {

	/** V2 帧：帧 ID，长度（低位在前，不含 5 字节帧头），动作 ID，其后为数据（下标 10 起） */
	static byte[] frame(int id, int action, byte[] data) {
		byte[] f = new byte[10 + data.length];
		int len = f.length - 5;
		f[0] = (byte) id;
		f[1] = (byte) len;
		f[2] = (byte) (len >> 8);
		f[5] = (byte) action;
		System.arraycopy(data, 0, f, 10, data.length);
		return f;
	}

	/** 血压数据的各值两字节、高位在前 */
	static byte[] shorts(int... v) {
		byte[] b = new byte[v.length * 2];
		for (int i = 0; i < v.length; i++) {
			b[i * 2] = (byte) (v[i] >> 8);
			b[i * 2 + 1] = (byte) v[i];
		}
		return b;
	}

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

	@Test
	public void nibpReadingReachesListener() throws Exception {
		final ServerSocket service = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		Nibp nibp = new Nibp(new IMedicalImplFactory() {
			public INibpImpl createNibpImpl() {
				return new GarvarelV2NibpImpl(() -> {
					ConnectionController ctl = new AndroidConnectionController(service.getLocalSocketAddress(), new Socket());
					ctl.addDecoder(new GarvarelV2Decoder());
					ctl.addDecoder(new GarvarelV2NibpDecoder());
					ctl.addEncoder(new GarvarelV2NibpEncoder());
					return ctl;
				});
			}
			public ISpo2Impl createSpo2Impl() { return null; }
			public IGluImpl createGluImpl() { return null; }
			public IKetImpl createKetImpl() { return null; }
			public IEcgImpl createEcgImpl() { return null; }
		});
		final List<INibpData> data = new ArrayList<>();
		final List<INibpState> states = new ArrayList<>();
		nibp.setListener(new INibp.OnNibpListener() {
			public void onReceivedData(INibpData d) { data.add(d); }
			public void onReceivedState(INibpState s) { states.add(s); }
		});

		nibp.init();
		Socket peer = service.accept();
		DataInputStream in = new DataInputStream(peer.getInputStream());
		OutputStream out = peer.getOutputStream();
		assertTrue(await(() -> nibp.getState() == IMedical.STATE_INITED));
		byte[] hello = new byte[8 + 17];
		in.readFully(hello);
		assertEquals(0, hello[0]); // 握手帧
		assertEquals(4, hello[8 + 10]); // 通道 3 准备
		nibp.start();
		byte[] start = new byte[17];
		in.readFully(start);
		assertEquals(3, start[0]);
		assertEquals(2, start[10]);

		// 设备应答开始，上报测量中的袖带压，再上报结果；两帧放在一次写入里
		out.write(frame(3, 3, new byte[] { 2 }));
		byte[] st = frame(3, 2, new byte[] { 0, 120, 1, 0, 0 });
		byte[] rd = frame(3, 1, shorts(128, 82, 97, 72));
		byte[] two = new byte[st.length + rd.length];
		System.arraycopy(st, 0, two, 0, st.length);
		System.arraycopy(rd, 0, two, st.length, rd.length);
		out.write(two);
		out.flush();
		assertTrue(await(() -> !data.isEmpty()));
		assertEquals(IMedical.STATE_STARTED, nibp.getState());
		assertEquals(120, states.get(0).getCurrentPress());
		INibpData d = data.get(0);
		assertEquals(128, d.getSys());
		assertEquals(82, d.getDia());
		assertEquals(97, d.getMea());
		assertEquals(72, d.getPr());

		nibp.uninit();
		byte[] release = new byte[17];
		in.readFully(release);
		assertArrayEquals(new byte[] { 3, 5 }, new byte[] { release[0], release[10] });
		peer.close();
		service.close();
	}
}
