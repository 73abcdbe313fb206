/*
 * Discovers the urine analyzer over Bluetooth: AndroidBtInspector reports each found device to a
 * filter, which keeps those whose address starts with a set prefix and wraps each in a UrineDevice
 * passed to the inherited discoverDevice handling. The device's stream gets its connection
 * controller on demand, carrying the EMP decoder and encoder.
 */
package com.garvarel.device.plugin.urine;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.Log;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.DevPluginCommonStreamImpl;
import com.garvarel.device.plugin.adapter.BtSppSocketAdapter;
import com.garvarel.device.plugin.adapter.BtSppSocketAddressAdapter;
import com.garvarel.device.plugin.inspector.bridge.AndroidBtInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;
import com.garvarel.device.plugin.util.BtUtil;
import com.garvarel.medical.arch.android.AndroidConnectionController;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IConnectionHelper;

/**
 * 实现安卓系统中，EMP半自动尿液分析仪的蓝牙版
 * 
 */
public class AndroidEMPUiBt extends InspectorImplProxy<UrineDevice> {

	private AndroidBtInspector pBt;

	/**
	 * 使用Android上下文实例化蓝牙发现器
	 * 
	 * @param context
	 *            Android系统的上下文
	 */
	public AndroidEMPUiBt(Context context) {
		// The filter field is already set here because field initializers run before the
		// constructor body.
		pBt = new AndroidBtInspector(context);
		pBt.addFilter(filter);
		this.setDevicePluginImpl(pBt);
	}

	/**
	 * 如果当前设备的蓝牙可用，则返回真
	 * 
	 * @return 如果蓝牙功能可用则为真
	 */
	public static boolean isValid() {
		return AndroidBtInspector.isValid();
	}

	/**
	 * 尿液分析仪的的蓝牙通信的发现与过滤功能
	 */
	private AndroidBtInspector.Filter filter = new AndroidBtInspector.Filter() {
		private static final String BT_MAC_HEAD = "BF:18:13";

		@Override
		public void onReceived(BluetoothDevice dev) {
			Log.i("UrineBt", "Find out the device:" + dev.getAddress() + ":" + dev.getName());
			/* 如果检查到是设备，则初始化尿液分析仪设备实现 */
			if (dev.getAddress() != null && dev.getAddress().startsWith(BT_MAC_HEAD)) {
				// The helper defers building the controller; each call makes a fresh controller
				// with its own decoder and encoder, so no decoder state is shared between
				// connections.
				EMPUiImpl impl = new EMPUiImpl(new DevPluginCommonStreamImpl(new IConnectionHelper() {
					@Override
					public ConnectionController createConnectionController() {
						ConnectionController con = new AndroidConnectionController(new BtSppSocketAddressAdapter("spp-client"), new BtSppSocketAdapter(dev));
						con.setConnectTiomeBaseSo(1L);
						con.addDecoder(new EMPUiDecoder());
						con.addEncoder(new EMPUiEncoder());
						return con;
					}
				}));
				// Starts from the info BtUtil derives from the Bluetooth device, then sets fixed
				// company, product and model names.
				CommonDeviceInfo info = BtUtil.createDeviceInfo(dev);
				info.setCompanyName("EMP");
				info.setProductName("半自动尿液分析仪");
				info.setModel("Ui");

				impl.setDeviceInfo(info);

				UrineDevice device = new UrineDevice(impl);
				discoverDevice(device);
			}
		}
	};
}
