/*
 * Presents a stream-based device plugin as an IUrineDevice: lifecycle calls pass through to the
 * wrapped implementation, read sends a read-one-record command, and decoded EMPUiReadResponse
 * messages reach the urine listener. It also listens to the wrapped plugin's state and relays each
 * event to its own state listener, sending the identify command first when the device opens.
 */
package com.garvarel.device.plugin.urine;

import com.garvarel.device.plugin.DevicePluginBaseImpl;
import com.garvarel.device.plugin.IDeviceInfo;
import com.garvarel.device.plugin.IDevicePlugin;
import com.garvarel.device.plugin.IDevicePluginImplListener;

/**
 * 实现EMP的半自动尿液分析仪的设备实现类
 */
public class EMPUiImpl implements IUrineDevice, IDevicePlugin.OnDevicePluginStateListener {
	/**
	 * Set through setOnUrineListener and read by the response callback registered in the
	 * constructor, so it can be set after construction.
	 */
	private OnUrineListener listener;

	private DevicePluginBaseImpl mImpl;

	/**
	 * Outside listener for state events, separate from listener, which receives data.
	 */
	private IDevicePlugin.OnDevicePluginStateListener mListener;

	/**
	 * 通过实现的IO功能的接口构造对象
	 * 
	 * @param impl
	 *            IO实现
	 */
	public EMPUiImpl(DevicePluginBaseImpl impl) {
		mImpl = impl;
		mImpl.addDevicePluginImplListener(new IDevicePluginImplListener<EMPUiReadResponse>() {
			@Override
			public void onReceived(EMPUiReadResponse response) {
				if (listener != null) {
					// An empty response becomes a null result, so the listener must handle null.
					if (response.isEmpty()) {
						listener.onReceived(null);
					} else {
						listener.onReceived(response.getData());
					}
				}
			}
		});
		// Registers this object so state events pass through onDeviceOpened and the other
		// callbacks before reaching mListener.
		mImpl.setOnDevicePluginStateListener(this);
	}

	public void setDeviceInfo(IDeviceInfo info) {
		if (mImpl != null) {
			mImpl.setDeviceInfo(info);
		}
	}

	@Override
	public void read() {
		if (mImpl != null) {
			// The reply is not returned here; it arrives later through the urine listener once
			// decoded.
			mImpl.sendMessage(new EMPUiCommand(EMPUiCommand.EMP_UI_READ_ONE_DATA));
		}
	}

	@Override
	public void setOnUrineListener(OnUrineListener listener) {
		this.listener = listener;
	}

	@Override
	public void open() {
		if (mImpl != null) {
			mImpl.open();
		}
	}

	@Override
	public void init() {
		if (mImpl != null) {
			mImpl.init();
		}
	}

	@Override
	public void uninit() {
		if (mImpl != null) {
			mImpl.uninit();
		}
	}

	@Override
	public void close() {
		if (mImpl != null) {
			mImpl.close();
		}
	}

	@Override
	public void setOnDevicePluginStateListener(IDevicePlugin.OnDevicePluginStateListener listener) {
		mListener = listener;
	}

	@Override
	public int getState() {
		// -1 stands for the state when no implementation is wrapped.
		return mImpl != null ? mImpl.getState() : -1;
	}

	@Override
	public boolean equals(IDevicePlugin dev) {
		if (mImpl != null) {
			return mImpl.equals(dev);
		} else {
			return false;
		}
	}

	@Override
	public IDeviceInfo getDeviceInfo() {
		return mImpl != null ? mImpl.getDeviceInfo() : null;
	}

	@Override
	public void onDeviceOpened() {
		if (mImpl != null) {
			/* 发送识别设备的命令 */
			mImpl.sendMessage(new EMPUiCommand(EMPUiCommand.EMP_UI_ACK_DEV));
		}
		if (mListener != null) {
			mListener.onDeviceOpened();
		}
	}

	@Override
	public void onDeviceInited() {
		if (mListener != null) {
			mListener.onDeviceInited();
		}
	}

	@Override
	public void onDeviceUninited() {
		if (mListener != null) {
			mListener.onDeviceUninited();
		}
	}

	@Override
	public void onDeviceClosed() {
		if (mListener != null) {
			mListener.onDeviceClosed();
		}
	}

	@Override
	public void onStateChanged(int oldState, int newState) {
		if (mListener != null) {
			mListener.onStateChanged(oldState, newState);
		}
	}
}
