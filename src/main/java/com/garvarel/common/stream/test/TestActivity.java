/*
 * Test screen for the temperature plugin, active only when the manager lists that plugin. It
 * creates the inspector, collects discovered devices in a TempDeviceContainer shown through
 * CommonDeviceAdapter, then initialises the inspector and starts auto-monitoring. A device becomes
 * active either from a tapped row or when the monitor reports it. initTemp then chains init, open
 * on inited, readTemp on opened, and uninit on closed. The buttons start and cancel searching, and
 * onDestroy closes the device and shuts the inspector down.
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
import com.garvarel.device.plugin.temp.ITempData;
import com.garvarel.device.plugin.temp.OnTempListener;
import com.garvarel.device.plugin.temp.TempDevice;
import com.garvarel.device.plugin.temp.TempDeviceContainer;
import com.garvarel.device.plugin.temp.TempDeviceInspector;

import java.util.List;

public class TestActivity extends Activity{
	private Button btnStart,btnStop;
	private TempDeviceInspector temp;
	private TempDevice devTemp;
	private ListView lvDevice;
	private CommonDeviceAdapter mAdapter;
	private TempDeviceContainer mContainer;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_device_test);
		
		btnStop=(Button)findViewById(R.id.btn_stop_search);
		btnStart=(Button)findViewById(R.id.btn_search);
		lvDevice=(ListView)findViewById(R.id.lv_device);
		btnStart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// temp stays null when the plugin is unsupported, so both buttons do nothing then.
				if(temp!=null){
					temp.searchDevice();
				}
			}
		});
		btnStop.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(temp!=null){
					temp.cancelSearching();
				}
			}
		});
		
		List list=DevicePluginManager.getExtendPluginSupports();
		Log.i("Nony", "Supported: "+list);
		// Everything from here to the end of onCreate runs only when the plugin name is in the
		// supported list.
		if(list.contains("g-plugin-temperature")){
			Log.i("Nony", "This device support the Temp plugin");
			temp=(TempDeviceInspector)DevicePluginManager.getDeviceInspector("g-plugin-temperature", this);
			temp.setOnStateListener(new IDeviceInspector.OnStateListener() {
				@Override
				public void onStateChanged(int oldState, int newState) {
					Log.i("Nony", "State: "+oldState+"-"+newState);
				}
			});
			temp.setOnTempDevicePluginListener(new TempDeviceInspector.OnTempDevicePluginListener() {
				@Override
				public void onRemovedDevice(TempDevice device) {
					Log.i("Test", "Remove device!!!");
					// A removed device is closed only if it is the active one, but it is removed
					// from the container either way.
					if(device.equals(devTemp)){
						devTemp.close();
					}
					mContainer.removeDevice(device);
				}
				
				@Override
				public void onMonitorDevice(TempDevice device) {
					Log.i("Test", "Accept a new device!!!!");
					// A device reported by the monitor becomes the active device, is set up, and
					// is then opened.
					initTemp(device);
					device.open();
				}
				
				@Override
				public void onDiscoverDevice(TempDevice device) {
					Log.i("TestActivity", "!!Find out the device: "+device.getDeviceInfo().getCompanyName());
					mContainer.addDevice(device);
				}
			});
			// The container and adapter are built before the inspector is initialised and starts
			// monitoring, because the discovery and update callbacks use them.
			mContainer=new TempDeviceContainer();
			mContainer.setListener(new OnContainerListener() {
				@Override
				public void onContainerUpdated() {
					// Each container change redraws the list, since the adapter reads its count
					// from the container.
					mAdapter.notifyDataSetChanged();
				}
			});
			mAdapter=new CommonDeviceAdapter(this, mContainer);
			lvDevice.setAdapter(mAdapter);
			lvDevice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					// 3: 正在搜索设备
					if(temp.getState()==IDeviceInspector.DEV_INSPECTOR_STATE_SEARCHING){
						// Searching is stopped before the chosen device is set up.
						temp.cancelSearching();
					}
					// Only the first tapped row is used; once devTemp is set, by a tap or by the
					// monitor, further taps do nothing.
					if(devTemp==null){
						initTemp(mContainer.getDevice(position));
					}
				}
			});
			temp.init();
			temp.autoMonitor();			

			
		}
	}
	
	/**
	 * Makes the given device the active one and starts its lifecycle chain. init leads to
	 * onDeviceInited, which opens the device; onDeviceOpened asks for a temperature reading;
	 * onDeviceClosed uninitialises it. Both listeners are set before init, so the first callback
	 * is caught.
	 */
	private void initTemp(TempDevice mDevice){
		devTemp =mDevice;
		devTemp.setOnDevicePluginStateListener(new IDevicePlugin.OnDevicePluginStateListener() {
			
			@Override
			public void onStateChanged(int oldState, int newState) {
				Log.i("Nony", "Device State: "+oldState+"=>"+newState);
			}
			
			@Override
			public void onDeviceUninited() {
				Log.i("Nony", "Uninit dev");
			}
			
			@Override
			public void onDeviceOpened() {
				// 设备已连接，读取温度
				devTemp.readTemp();
			}
			
			@Override
			public void onDeviceInited() {
				Log.i("Nony", "Inited device");
				devTemp.open();
			}
			
			@Override
			public void onDeviceClosed() {
				Log.i("Nony", "Closed dev");
				devTemp.uninit();
			}
		});
		devTemp.setOnTempListener(new OnTempListener() {
			@Override
			public void onReceived(ITempData tempData) {
				// Each reading is only logged and is not shown on screen.
				Log.i("Nony", "WenDu: "+tempData.getTemperature());
			}
		});
		devTemp.init();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The device is closed first, and its closed callback then uninitialises it. After that
		// the inspector stops searching and monitoring before it is uninitialised.
		if (devTemp != null) {
			devTemp.close();
		}
		if (temp != null) {
			temp.cancelSearching();
			temp.cancelMonitor();
			temp.uninit();
		}
	}
	
}
