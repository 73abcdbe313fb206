/*
 * Holds one IOStream and a list of listeners. open and close go to the stream only when it is
 * non-null. callReceiveData hands one item to every listener in whichever list it is given, so
 * subclasses can deliver to their own list. The list is created on the first add, and duplicates
 * are kept.
 */
package com.garvarel.common.stream.device;

import com.garvarel.common.stream.IOStream;
import com.garvarel.common.stream.protocol.IDecoder;

import java.util.ArrayList;
import java.util.List;

public class GDeviceStream {
	/**
	 * 设备输入/输出流接口数据
	 */
	private IOStream stream;

	/**
	 * 流内容监听
	 */
	private List<GDeviceStreamListener> listeners;

	/**
	 * 数据接收
	 */
	private IDecoder callbakc = new IDecoder() {

		@Override
		public void decode(Object data) {
			callReceiveData(data, listeners);
		}
	};

	/**
	 * 初始化数据流
	 * 
	 * @param s
	 */
	public GDeviceStream(IOStream s) {
		this.stream = s;
	}

	/**
	 * 连接输入/输出流
	 */
	public void open(IOStream.IOStreamMode mode) {
		if (stream != null)
			stream.open(mode);
	}

	/**
	 * 关闭输入/输出流
	 */
	public void close() {
		if (stream != null)
			stream.close();
	}

	/**
	 * 添加一个输入流监听器
	 * 
	 * @param listener
	 */
	public void addListener(GDeviceStreamListener listener) {
		if (listeners == null)
			listeners = new ArrayList<GDeviceStreamListener>();
		listeners.add(listener);
	}

	/**
	 * 更新输入流内容
	 * 
	 * @param data
	 * @param listeners
	 */
	protected void callReceiveData(Object data,
			List<GDeviceStreamListener> listeners) {
		// With a null list the bound is 0 and nothing is called. The size is checked on every
		// pass, so a listener added during delivery is called in the same pass.
		for (int i = 0; i < (listeners == null ? 0 : listeners.size()); i++) {
			listeners.get(i).onReceivedData(data);
		}
	}

	/**
	 * 获取输入/输出流
	 */
	protected IOStream getIODevice() {
		return stream;
	}

	/**
	 * 发送数据
	 * 
	 * @param data
	 */
	public void write(byte[] data) {
	}

}
