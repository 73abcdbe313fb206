/*
 * Shows one place on a Baidu map and keeps the device's own position on the same map. onCreate
 * reads the place's name, coordinates, address and a type code from the launching intent. It then
 * marks the place with an icon chosen by the type code, centres the map on it at zoom 15 and opens
 * a bubble with the name and a shortened address. A location client, started in onCreate and again
 * in onStart when stopped, feeds each fix into the map's my-location layer. The activity's
 * lifecycle callbacks forward to the map view and stop the client in onStop and onDestroy.
 */
package com.mitano.lancareweb.natives;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.mitano.lancareweb.R;

/**
 * 定位地图功能
 */
public class LocationMapActivity extends BaseActivity {

	TextView txt_title;
	MapView mMapView;
	/**
	 * x holds the longitude and y the latitude, as the LatLng(y, x) calls show.
	 */
	double x, y = 0.0;
	String name = "";
	String address = "";

	BaiduMap mBaiduMap;
	LocationClient mLocationClient;// 定位相关

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.location_map_layout);
		// The intent must carry extras, and "x" and "y" must be decimal strings; otherwise
		// parseDouble or the extras lookup throws before any view is set up.
		name = getIntent().getExtras().getString("name");
		x = Double.parseDouble(getIntent().getExtras().getString("x"));
		y = Double.parseDouble(getIntent().getExtras().getString("y"));
		address = getIntent().getExtras().getString("address");

		txt_title = (TextView) findViewById(R.id.txt_title);
		txt_title.setText(name);
		mMapView = (MapView) findViewById(R.id.bmapView);

		mBaiduMap = mMapView.getMap();
		// 设置地图类型
		mBaiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
		// 开启交通图
		mBaiduMap.setTrafficEnabled(true);
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		// LatLng takes latitude first, so y goes before x here and in every later call.
		LatLng point = new LatLng(y, x);
		// 设置标记
		BitmapDescriptor bitmap = null;

		// Type "1" picks icon three and "2" picks icon two; "0", any other value or a missing type
		// falls back to icon one.
		if (null != getIntent().getExtras().getString("type")) {
			if (getIntent().getExtras().getString("type").equals("0")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding_one);
			} else if (getIntent().getExtras().getString("type").equals("1")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding_three);
			} else if (getIntent().getExtras().getString("type").equals("2")) {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding_two);
			} else {
				bitmap = BitmapDescriptorFactory
						.fromResource(R.drawable.icon_gcoding_one);
			}
		} else {
			bitmap = BitmapDescriptorFactory
					.fromResource(R.drawable.icon_gcoding_one);
		}

		OverlayOptions option = new MarkerOptions().position(point).icon(
				bitmap);
		mBaiduMap.addOverlay(option);

		// 定位初始化
		mLocationClient = new LocationClient(getApplicationContext());
		LocationClientOption option2 = new LocationClientOption();
		option2.setOpenGps(true);// 打开gps
		// Fixes come back as bd09ll latitude and longitude, which the listener passes to the map
		// without conversion.
		option2.setCoorType("bd09ll"); // 设置坐标类型
		option2.setLocationMode(LocationMode.Hight_Accuracy);// 设置定位模式
		option2.setAddrType("all");
		mLocationClient.setLocOption(option2);

		// 注册位置监听器
		mLocationClient.registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// 没有位置数据时不处理
				if (location == null)
					return;
				// 开启定位图层
				mBaiduMap.setMyLocationEnabled(true);
				// Accuracy comes from the fix's radius, but the heading is always 100 degrees
				// rather than taken from the fix.
				MyLocationData locData = new MyLocationData.Builder()
						.accuracy(location.getRadius())
						// 此处设置开发者获取到的方向信息，顺时针0-360
						.direction(100).latitude(location.getLatitude())
						.longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
			}
		});
		// 设置地图中心点
		setCenter(y, x);
		// The bubble is opened at the same point the map was centred on.
		showPop(name, address, y, x);
		mLocationClient.start();
	}

	/**
	 * 设置地图中心点
	 * 
	 * @param latitude
	 * @param longitude
	 */
	public void setCenter(double latitude, double longitude) {
		// 定义地图状态
		LatLng point = new LatLng(latitude, longitude);
		// The zoom is always reset to 15 on each call, whatever the user had zoomed to.
		MapStatus mMapStatus = new MapStatus.Builder().target(point).zoom(15)
				.build();
		// 设置地图中心点以及缩放级别
		MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory
				.newMapStatus(mMapStatus);
		// 改变地图状态
		mBaiduMap.setMapStatus(mMapStatusUpdate);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 退出时销毁地图并停止定位
		mMapView.onDestroy();
		// The client is stopped only if it exists and is still running, since onStop may already
		// have stopped it.
		if (mLocationClient != null && mLocationClient.isStarted()) {
			mLocationClient.stop();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
		mMapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// 在activity执行onPause时执行mMapView.onPause()，实现地图生命周期管理
		mMapView.onPause();
	}

	@Override
	protected void onStart() {
		super.onStart();
		// 重新开始定位
		if (mLocationClient != null && !mLocationClient.isStarted()) {
			mLocationClient.start();
		}
	}

	@Override
	protected void onStop() {
		// Stopping here pairs with onStart, which restarts the client when the activity becomes
		// visible again.
		super.onStop();
		// 停止定位
		mLocationClient.stop();
	}

	/**
	 * 显示地图上当前气泡
	 * 
	 * @param title
	 * @param add
	 * @param latitude
	 * @param longitude
	 */
	public void showPop(String title, String add, double latitude,
			double longitude) {
		View view = View.inflate(this, R.layout.map_item_address_layout, null);
		TextView t = (TextView) view.findViewById(R.id.txt_title);
		t.setText(title);
		TextView a = (TextView) view.findViewById(R.id.txt_address);
		// add must not be null; for example, a 20-character address shows its first 15 characters
		// followed by "...".
		a.setText("地址:"
				+ (add.length() > 15 ? add.substring(0, 15) + "..." : add));
		LatLng ll = new LatLng(latitude, longitude);
		// The y-offset of -100 lifts the bubble above the point so it sits clear of the marker
		// icon.
		InfoWindow mInfoWindow = new InfoWindow(view, ll, -100);
		mBaiduMap.showInfoWindow(mInfoWindow);// 显示气泡
	}
}
