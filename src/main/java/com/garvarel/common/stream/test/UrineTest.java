/*
 * Test screen for the urine analyser plugin. initInspector gets the inspector, routes each
 * discovered device into a UrineDeviceContainer listed through CommonDeviceAdapter, and
 * initialises it. The search button starts a search. Tapping a row wraps the first chosen device
 * in a UrineDevice, then toggles it: when idle, searching stops and the device is initialised and
 * opened; otherwise it is closed. Once opened, the device is asked to read, and the result is
 * logged field by field.
 */
package com.garvarel.common.stream.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.mitano.lancareweb.R;
import com.garvarel.device.plugin.DevicePluginManager;
import com.garvarel.device.plugin.IDevicePlugin;
import com.garvarel.device.plugin.OnContainerListener;
import com.garvarel.device.plugin.inspector.IDeviceInspector;
import com.garvarel.device.plugin.urine.IUrineDevice;
import com.garvarel.device.plugin.urine.IUrineNormalData;
import com.garvarel.device.plugin.urine.OnUrineListener;
import com.garvarel.device.plugin.urine.UrineDevice;
import com.garvarel.device.plugin.urine.UrineDeviceContainer;
import com.garvarel.device.plugin.urine.UrineDeviceInspector;

public class UrineTest extends Activity {
	private Button btnSearch;
	private UrineDeviceInspector mInspector;
	private UrineDevice mDevice;
	private ListView lvDevice;
	private UrineDeviceContainer mContainer;
	private CommonDeviceAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_test);
		
		// The discovery listener registered inside this call writes to mContainer, which is
		// assigned only further down in this method.
		initInspector();

		btnSearch = (Button) findViewById(R.id.btn_search);
		lvDevice=(ListView)findViewById(R.id.lv_device);

		btnSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Found devices arrive through onDiscoverDevice and are added to the list.
				mInspector.searchDevice();
			}
		});
		
		mContainer=new UrineDeviceContainer();
		mContainer.setListener(new OnContainerListener() {
			@Override
			public void onContainerUpdated() {
				mAdapter.notifyDataSetChanged();
			}
		});
		mAdapter=new CommonDeviceAdapter(this, mContainer);
		lvDevice.setAdapter(mAdapter);
		lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The first clicked row fixes mDevice; later clicks on any row act on that same
				// device. The inspector hands out the device implementation, wrapped here.
				if(mDevice==null){
					initDevice(new UrineDevice((IUrineDevice) mContainer.getDevice(position)));
				}
				if(mDevice!=null){
					// 0: 设备未连接
					if(mDevice.getState()==IDevicePlugin.DEVICE_PLUIN_STATE_IDLE){
						//关闭搜索设备（3: 正在搜索）
						if(mInspector.getState()==IDeviceInspector.DEV_INSPECTOR_STATE_SEARCHING){
							mInspector.cancelSearching();
						}
						// init then open; the opened callback set in initDevice then triggers
						// read.
						mDevice.init();
						mDevice.open();
					}else{
						//连接设备中，用户想要主动断开设备
						mDevice.close();
					}
				}
			}
		});
	}
	
	/**
	 * The cast expects a UrineDeviceInspector for this plugin name. The removal and monitor
	 * callbacks do nothing, so removed devices stay in the container.
	 */
	private void initInspector() {
		mInspector = (UrineDeviceInspector) DevicePluginManager
				.getDeviceInspector("g-plugin-urine", this);
		mInspector
				.setOnStateListener(new IDeviceInspector.OnStateListener() {

					@Override
					public void onStateChanged(int oldState, int newState) {

						Log.i("Nony", "State: " + oldState + "=>" + newState);
					}
				});
		mInspector
				.setOnUrineDevicePluginListener(new UrineDeviceInspector.OnUrineDevicePluginListener() {

					@Override
					public void onRemovedDevice(IUrineDevice device) {
						//被移除的设备，可能为未连接或者已连接设备
					}

					@Override
					public void onMonitorDevice(IUrineDevice device) {
						//监视插拔行为设备
					}

					@Override
					public void onDiscoverDevice(IUrineDevice device) {
						Log.i("Nony", "Find out the device");
						// Adding to the container fires onContainerUpdated, which refreshes the
						// list.
						mContainer.addDevice(device);
					}
				});
		mInspector.init();
	}
	
	/**
	 * Stores the wrapper as the active device and attaches its listeners only; init and open are
	 * left to the row click. Opening triggers read, and the data comes back in onReceived.
	 */
	private void initDevice(UrineDevice mDevice){
		this.mDevice=mDevice;
		this.mDevice.setOnDevicePluginStateListener(new IDevicePlugin.OnDevicePluginStateListener() {

			@Override
			public void onStateChanged(int oldState, int newState) {
				Log.i("Nony", "Device State: " + oldState + "=>" + newState);
			}

			@Override
			public void onDeviceUninited() {
			}

			@Override
			public void onDeviceOpened() {
				// 设备已连接，读取数据
				UrineTest.this.mDevice.read();
			}

			@Override
			public void onDeviceInited() {
			}

			@Override
			public void onDeviceClosed() {
			}
		});
		this.mDevice.setOnUrineListener(new OnUrineListener() {
			@Override
			public void onReceived(IUrineNormalData paData) {
				// A null result means the device holds no stored reading.
				if (paData == null) {
					Log.i("Nony", "The device did not store any data!");
				} else {
					//解析设备的各项参数
					Log.i("Nony", "LEU: " + paData.getLEU() + "\nNIT: "
									+ paData.getNIT() + "\nUBG: " + paData.getUBG()
									+ "\nPRO: " + paData.getPRO() + "\nPH: "
									+ paData.getPH() + "\nBLD: " + paData.getBLD()
									+ "\nSG: " + paData.getSG() + "\nKET: "
									+ paData.getKET() + "\nBIL: " + paData.getBIL()
									+ "\nGLU: " + paData.getGLU() + "\nVC: "
									+ paData.getVC());
				}
			}
		});
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Searching is cancelled and the inspector uninitialised before the active device, if any,
		// is closed.
		if (mInspector != null) {
			mInspector.cancelSearching();
			mInspector.uninit();
		}
		if (mDevice != null) {
			mDevice.close();
		}
	}
}
