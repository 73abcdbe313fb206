/*
 * Test screen for an ID-card reader plugin. It gets the reader inspector from DevicePluginManager
 * and starts a search each time the connect button is tapped. Each discovered reader becomes the
 * current device, gets state and card listeners, and is initialised and opened. State changes
 * update the status text, card fields are logged, and a valid photo is shown in the image view.
 * onDestroy stops the search, uninitialises the inspector and closes the current device.
 */
package com.garvarel.common.stream.test;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitano.lancareweb.R;
import com.garvarel.device.plugin.DevicePluginManager;
import com.garvarel.device.plugin.IDevicePlugin;
import com.garvarel.device.plugin.idcard.IDCardInspector;
import com.garvarel.device.plugin.idcard.IIDCardDevice;
import com.garvarel.device.plugin.idcard.IIDCardPersonInfo;
import com.garvarel.device.plugin.idcard.OnIDCardListener;

public class IDCardTest extends Activity{
	private TextView tvState;
	private Button btnConnect;
	private ImageView imgView;
	private IDCardInspector inspector;
	private IIDCardDevice mDevice;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_id_card_test);
		btnConnect=(Button)findViewById(R.id.btn_connect);
		tvState=(TextView)findViewById(R.id.tv_state);
		imgView=(ImageView)findViewById(R.id.img_photo);
		// The cast expects the manager to return an IDCardInspector for this plugin name; any
		// other type throws ClassCastException here.
		inspector=(IDCardInspector)DevicePluginManager.getDeviceInspector("g-plugin-id-card-2",this);
		inspector.setOnIDCardDevicePluginListener(new IDCardInspector.OnIDCardDevicePluginListener() {
			@Override
			public void onMonitorDevice(IIDCardDevice device) {}
			
			@Override
			public void onRemovedDevice(IIDCardDevice device) {}
			
			@Override
			public void onDiscoverDevice(IIDCardDevice device) {
				// Each discovered device replaces mDevice after the previous one is closed, and the
				// latest one is closed in onDestroy.
				if(mDevice!=null&&mDevice!=device){
					mDevice.close();
				}
				mDevice=device;
				// Listeners are attached before init and open, so callbacks raised by those calls
				// reach them.
				mDevice.setOnDevicePluginStateListener(new IDevicePlugin.OnDevicePluginStateListener() {
					@Override
					public void onStateChanged(int oldState, int newState) {
						Log.i("Nony", "Device State: "+oldState+"=>"+newState);
						// A move from opening straight back to idle is shown as a failed
						// connection; other state changes are only logged.
						if(oldState==IDevicePlugin.DEVICE_PLUIN_STATE_OPENNING&&newState==IDevicePlugin.DEVICE_PLUIN_STATE_IDLE){
							tvState.setText("连接失败！！");
						} 
					}
					
					@Override
					public void onDeviceUninited() {}
					
					@Override
					public void onDeviceOpened() {
						tvState.setText("连接成功！！");
					}
					
					@Override
					public void onDeviceInited() {
						tvState.setText("初始化成功！！");
					}
					
					@Override
					public void onDeviceClosed() {
						tvState.setText("连接断开！！");
					}
				});
				mDevice.setOnIDCardListener(new OnIDCardListener() {
					@Override
					public void onReceived(IIDCardPersonInfo mInfo) {
						//{ 名字，性别，证件号码, 民族， 地址 }
						//获取姓名,字符串类型
						String name =mInfo.getName();
						//获取性别,字符串类型
						String sex=mInfo.getSexText();
						//获取证件号码,字符串类型
						String identityCard=mInfo.getID();
						//获取民族,字符串类型
						String nation=mInfo.getNation();
						//获取地址,字符串类型
						String address=mInfo.getAddress();
						
						// The fields are joined into one log line, with a line break only after
						// the name.
						Log.i("Nony", "姓名："+name+"\n性别："+sex+"身份证："+identityCard+"民族："+nation+"地址："+address);
						
						// 判断头像图片字节数据有效性
						if (mInfo.isPhotoValid()) {
							// 有效 头像图片
							Log.i("Nony", "valid photo!!");
							
							imgView.setImageBitmap(mInfo.getPhoto());

						} else {
							// 无效 头像图片字节数据
							Log.i("Nony", "Invalid photo!!");
						}
					}
					@Override
					public void onReadFailed() {
						Log.i("Nony", "Read card failed!!!!");
					}
				});
				// init comes before open for every discovered reader.
				mDevice.init();
				mDevice.open();
			}
		});
		inspector.init();
		btnConnect.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap starts a new search, and any reader found comes back through
				// onDiscoverDevice.
				inspector.searchDevice();
			}
		});
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		if (inspector != null) {
			inspector.cancelSearching();
			inspector.uninit();
		}
		// mDevice stays null until a reader has been discovered.
		if(mDevice!=null){
			mDevice.close();
		}
	}
}
