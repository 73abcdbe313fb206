/*
 * Runs one thread that reads from the IOStream in an endless loop and hands each read to the head
 * decoder. Decoders are linked through setDecoder, with hDecoder as head and eDecoder as tail. The
 * thread does nothing if the stream or the head is null.
 */
package com.garvarel.common.stream.device;

import com.garvarel.common.stream.IOStream;
import com.garvarel.common.stream.protocol.IDecoder;

/**
 * 读取设备数据流的辅助线程
 */
public class GDeviceStreamReader {

	private IOStream stream;

	private IDecoder eDecoder;

	private IDecoder hDecoder;

	private Thread rThread;

	private Runnable rRun = new Runnable() {

		@Override
		public void run() {
			if (stream == null || hDecoder == null)
				return;
			while (true) {
				byte[] data = stream.read();
				hDecoder.decode(data);
			}
		}
	};

	public GDeviceStreamReader(IOStream s) {
		this.stream = s;
	}

	/**
	 * 添加一个解码器
	 * 
	 * @param decoder
	 */
	@SuppressWarnings("rawtypes")
	public void addDecoder(IDecoder<?> decoder) {
		// Adding the decoder the tail already links to is skipped. Otherwise the first decoder
		// becomes the head, and each later one is linked after the tail and becomes the new tail.
		if (eDecoder != null && eDecoder.getDecoder() == decoder)
			return;
		if (hDecoder == null)
			hDecoder = decoder;
		else
			eDecoder.setDecoder(decoder);
		eDecoder = decoder;
	}

	/**
	 * 初始化并打开数据流的读取器
	 */
	public void startReader() {
		if (rThread == null)
			rThread = new Thread(rRun);
		if (!rThread.isAlive())
			rThread.start();
	}

	public void close() {
		if (stream != null)
			stream.closeInputStream();
	}

}
