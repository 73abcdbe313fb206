/*
 * Finds CEM DT-806B thermometers over Bluetooth SPP along two paths and wraps each one as a
 * TempDevice. Discovered devices whose address starts with BT_MAC_HEAD become client-side streams
 * and go to discoverDevice. Sockets accepted from remote devices become server-side streams that
 * go to monitorDevice and are marked opened at once. Both paths build their connection controller
 * lazily inside an IConnectionHelper and attach a CEMDT806Decoder.
 */
package com.garvarel.device.plugin.temp;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.util.Log;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.DevPluginCommonStreamImpl;
import com.garvarel.device.plugin.IDevicePlugin;
import com.garvarel.device.plugin.adapter.BtSppSocketAdapter;
import com.garvarel.device.plugin.adapter.BtSppSocketAddressAdapter;
import com.garvarel.device.plugin.inspector.bridge.AndroidBtInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;
import com.garvarel.device.plugin.util.BtUtil;
import com.garvarel.medical.arch.android.AndroidConnectionController;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IConnectionHelper;

public class AndroidTempCEMDT806 extends InspectorImplProxy<TempDevice> {
	
	private AndroidBtInspector pBt;
	
	public AndroidTempCEMDT806(Context context){
		
		pBt = new AndroidBtInspector(context);
		// The filter field is already set here, because instance field initializers run before the
		// constructor body.
		pBt.addFilter(filter);
		pBt.setOnAcceptListener(new AndroidBtInspector.OnAcceptListener() {
			
			@Override
			public void onAcceptSocket(BluetoothSocket mSocket) {
				DevPluginCommonStreamImpl pImpl =
						new DevPluginCommonStreamImpl(new IConnectionHelper() {
							
							@Override
							public ConnectionController createConnectionController() {
								// A fresh controller is built on each call, so each connection
								// gets its own decoder buffer.
								ConnectionController pCtrl = new 
										AndroidConnectionController(new 
												BtSppSocketAddressAdapter("spp-server"), 
												new BtSppSocketAdapter(mSocket));
								pCtrl.setConnectTiomeBaseSo(1);
								pCtrl.addDecoder(new CEMDT806Decoder());
								return pCtrl;
							}
						});
				CommonDeviceInfo info = BtUtil.createDeviceInfo(mSocket.getRemoteDevice());
				info.setCompanyName("CEM");
				info.setProductName("体外蓝牙温度仪");
				info.setModel("DT-806B");
				// Unlike the discovery path, no type is set on this info.
				pImpl.setDeviceInfo(info);
				TempDevice p = new TempDevice(pImpl);
				// The device is reported to monitorDevice first, then its stream state is set to
				// opened.
				monitorDevice(p);
				pImpl.setState(IDevicePlugin.DEVICE_PLUIN_STATE_OPENED);
			}
		});
		setDevicePluginImpl(pBt);
	}
	
	private AndroidBtInspector.Filter filter = new AndroidBtInspector.Filter() {
		
		private static final String BT_MAC_HEAD = "8C:DE:52";

		@Override
		public void onReceived(BluetoothDevice dev) {
			
			// String concatenation prints a null address as "null", so this log line runs before
			// the null check below.
			Log.i("TempInspector","Find out the device:"+dev.getAddress());
			// Devices with a null address, or an address without this prefix, are ignored.
			if (dev.getAddress()!=null&&dev.getAddress().startsWith(BT_MAC_HEAD)){
				
				DevPluginCommonStreamImpl pImpl =
						new DevPluginCommonStreamImpl(new IConnectionHelper() {
							
							@Override
							public ConnectionController createConnectionController() {
								ConnectionController pCtrl = new 
										AndroidConnectionController(new 
												BtSppSocketAddressAdapter("spp-client"), 
												new BtSppSocketAdapter(dev));
								pCtrl.setConnectTiomeBaseSo(1);
								pCtrl.addDecoder(new CEMDT806Decoder());
								return pCtrl;
							}
						});
				CommonDeviceInfo info = BtUtil.createDeviceInfo(dev);
				info.setCompanyName("CEM");
				info.setProductName("体外蓝牙温度仪");
				info.setModel("DT-806B");
				// Type 0 marks these Bluetooth-discovered devices, while the USB inspector uses
				// type 1.
				info.setType(0);
				
				pImpl.setDeviceInfo(info);
				TempDevice p = new TempDevice(pImpl);
				
				discoverDevice(p);
			}
		}
	};
	
	/**
	 * Reports availability by delegating to AndroidBtInspector.isValid.
	 */
	public static boolean isValid(){
		return AndroidBtInspector.isValid();
	}

}
