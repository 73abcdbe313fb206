/*
 * Opens the wrapped IOStream on a new background thread and passes received data on to its own
 * listeners on the Handler's thread. The constructor puts syncListener in the parent's list, while
 * later listeners go to rListeners. Data that reaches the parent's list is posted as a Message and
 * then handed to callReceiveData with rListeners.
 */
package com.garvarel.common.stream.device;

import android.os.Handler;
import android.os.Message;

import com.garvarel.common.stream.IOStream;

import java.util.ArrayList;
import java.util.List;

/**
 * Android多线程数据流处理器
 */
public abstract class GAndroidSyncDeviceStream extends GDeviceStream {

	/**
	 * 连接设备的线程
	 */
	private Thread mConnectThread;

	/**
	 * 连接设备
	 */
	private Runnable mRunConnect = new Runnable() {

		@Override
		public void run() {
			if (getIODevice() != null) {
				getIODevice().open(mode);
			}
		}
	};

	private List<GDeviceStreamListener> rListeners;

	private IOStream.IOStreamMode mode;

	public GAndroidSyncDeviceStream(IOStream d) {
		super(d);
		super.addListener(syncListener);
	}

	/**
	 * Listeners are kept here, not in the parent's list, so they get data only through the
	 * Handler.
	 */
	@Override
	public void addListener(GDeviceStreamListener listener) {
		if (rListeners == null)
			rListeners = new ArrayList<GDeviceStreamListener>();
		rListeners.add(listener);
	}

	@Override
	public void open(IOStream.IOStreamMode mode) {
		// The connect thread reads mode, and setting it before start() makes the new value visible
		// there.
		this.mode = mode;
		// If an earlier connect is still running, the stream is closed first, but that thread
		// itself is not stopped.
		if (mConnectThread != null && mConnectThread.isAlive())
			super.close();
		mConnectThread = new Thread(mRunConnect);
		mConnectThread.start();
	}

	/**
	 * Android线程同步器
	 */
	private GDeviceStreamListener syncListener = new GDeviceStreamListener() {
		// A no-argument Handler binds to the Looper of the thread that builds this stream, so that
		// thread needs one.
		private Handler hSync = new Handler() {
			public void handleMessage(Message msg) {
				callReceiveData(msg.obj, rListeners);
			}
		};

		@Override
		public void onReceivedData(Object data) {
			hSync.sendMessage(hSync.obtainMessage(0, data));// 消息交给 Handler 所在线程处理
		}

	};

}
