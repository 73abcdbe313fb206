/*
 * Finds a CVR-100B ID card reader among already-paired Bluetooth devices and publishes it as an
 * IDCardDevice. searchDevice compares bonded device names with filterNames and, on the first
 * match, builds a CVR100BImpl. Its connection helper creates a Bluetooth SPP controller fitted
 * with the CVR100B decoder and encoder, and the wrapped device is handed to discoverDevice. A
 * search reports at most one device, and the monitoring and cancel methods do nothing.
 */
package com.garvarel.device.plugin.idcard;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;

import com.garvarel.device.plugin.CommonDeviceInfo;
import com.garvarel.device.plugin.adapter.BtSppSocketAdapter;
import com.garvarel.device.plugin.adapter.BtSppSocketAddressAdapter;
import com.garvarel.device.plugin.inspector.bridge.AndroidBtInspector;
import com.garvarel.device.plugin.inspector.bridge.InspectorImplProxy;
import com.garvarel.device.plugin.util.BtUtil;
import com.garvarel.medical.arch.android.AndroidConnectionController;
import com.garvarel.medical.protocl.ConnectionController;
import com.garvarel.medical.protocl.IConnectionHelper;

import java.util.Set;

public class AndroidIDCardCVR100B  extends
		InspectorImplProxy<IDCardDevice> {

	/**
	 * Bluetooth inspector that acts as this proxy's plugin implementation.
	 */
	private AndroidBtInspector pBt;
	/**
	 * Names must equal the bonded device's name exactly.
	 */
	private final static String[] filterNames = new String[]{"CVR-100B", "IDCReader", "COM2","BOLUTEK"};
	public AndroidIDCardCVR100B(Context context) {
		pBt = new AndroidBtInspector(context);
		this.setDevicePluginImpl(pBt);
	}
	
	@Override
	public void searchDevice() {
		setState(DEV_INSPECTOR_STATE_SEARCHING);
		BluetoothAdapter mAdapter= BluetoothAdapter.getDefaultAdapter();
		Set<BluetoothDevice> pairedDevices = mAdapter.getBondedDevices();
		
		// The first bonded device whose name matches is reported and the search ends. With no
		// match the state still becomes SEARCHED, with nothing discovered.
		for (BluetoothDevice dev : pairedDevices) {
			for(String filterName:filterNames){
				if (filterName.equals(dev.getName())) {
					findCVRDevice(dev);
					setState(DEV_INSPECTOR_STATE_SEARCHED);
					return;
				}
			}
		}
		setState(DEV_INSPECTOR_STATE_SEARCHED);
	}
	
	private void findCVRDevice(final BluetoothDevice dev) {
		// Each call to createConnectionController builds a fresh controller bound to the captured
		// device.
		CVR100BImpl impl = new CVR100BImpl(new IConnectionHelper() {

			@Override
			public ConnectionController createConnectionController() {
				ConnectionController controller = new AndroidConnectionController(
						new BtSppSocketAddressAdapter("spp-client"),
						new BtSppSocketAdapter(dev));
				controller.setConnectTiomeBaseSo(1L);
				// Incoming frames pass through CVR100BDecoder, and outgoing commands through
				// CVR100BEncoder.
				controller.addDecoder(new CVR100BDecoder());
				controller.addEncoder(new CVR100BEncoder());
				return controller;
			}

		});
		// Device info starts from the Bluetooth device and then gets fixed company, product and
		// model values.
		CommonDeviceInfo info = BtUtil.createDeviceInfo(dev);
		info.setCompanyName("VISION");
		info.setProductName("第二代居民身份证阅读器");
		info.setModel("CVR-100B");
		impl.setDeviceInfo(info);
		IDCardDevice instance = new IDCardDevice(impl);
		discoverDevice(instance);
	}
	
	
	public static boolean isValid() {
		return AndroidBtInspector.isValid();
	}

	@Override
	public void cancelSearching() {
		
	}

	@Override
	public void autoMonitor() {
		
	
	}
	
	@Override
	public void cancelMonitor() {
		
	}


}
