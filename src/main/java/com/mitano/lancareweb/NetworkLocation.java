/*
 * Obtains one coarse location fix and shows its address. init picks the best enabled provider and,
 * if no cached fix exists, registers a listener that only logs. It then polls getLastKnownLocation
 * every 10 seconds until a fix appears and reverse-geocodes it into up to two toasted addresses.
 * init blocks its calling thread for the whole wait and removes the listener when polling ends.
 */
package com.mitano.lancareweb;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.widget.Toast;

import com.mitano.lancareweb.util.Logger;

import java.io.IOException;
import java.util.List;

public class NetworkLocation {
	private Context mContext;
	private LocationManager locationManager;

	/**
	 * The listener only logs. Registering it makes the provider produce fixes that the polling
	 * loop reads through getLastKnownLocation.
	 */
	private LocationListener locationListener =new LocationListener() {

		@Override
		public void onLocationChanged(Location location) {
			Logger.LogD("Location", "onLocationChanged");
			Logger.LogD("Location", "onLocationChanged Latitude" + location.getLatitude());
			Logger.LogD("Location", "onLocationChanged location" + location.getLongitude());
		}

		@Override
		public void onProviderDisabled(String provider) {
			Logger.LogD("Location", "onProviderDisabled");
		}


		@Override
		public void onProviderEnabled(String provider) {
			Logger.LogD("Location", "onProviderEnabled");
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			Logger.LogD("Location", "onStatusChanged");
		}
	};
	public NetworkLocation(Context context, LocationManager manager) {
		locationManager = manager;
		mContext = context;
	}


	public void init(){
		Criteria criteria = new Criteria();
		// Coarse accuracy, cost allowed and high power. Since getBestProvider considers enabled
		// providers only, a null result means nothing is enabled and init returns.
		criteria.setAccuracy(Criteria.ACCURACY_COARSE);
		criteria.setAltitudeRequired(false);
		criteria.setBearingRequired(false);
		criteria.setCostAllowed(true);
		criteria.setPowerRequirement(Criteria.POWER_HIGH);
		criteria.setSpeedRequired(false);

		String currentProvider =locationManager.getBestProvider(criteria, true);
		Logger.LogE("Location", "currentProvider: " + currentProvider);
		if(currentProvider == null) {
			return;
		}
		// Updates are requested only when no cached fix exists, with a minimum time and distance
		// of 0.
		if(locationManager.getLastKnownLocation(currentProvider)==null) {
			locationManager.requestLocationUpdates(currentProvider, 0, 0,
                    locationListener);
		}
		// Polls every 10 seconds with no timeout until a fix exists. An interrupt is logged and
		// ends polling, with the thread's interrupt flag set again.
		while(true){
			Location location =locationManager.getLastKnownLocation(currentProvider);
			if(location!=null){
				Logger.LogD("Location", "Latitude: " + location.getLatitude());
				Logger.LogD("Location", "location: " + location.getLongitude());
				Geocoder gc = new Geocoder(mContext);
				List<Address> addresses;
				try {
					// At most two addresses are requested. Each is toasted as country, admin area
					// and feature name, and a null part shows as "null" through string
					// concatenation. An IOException is shown as a toast instead.
					addresses = gc.getFromLocation(location.getLatitude(), location.getLongitude(), 2);
					// 这里是获得经纬度对应的地址
					for (int i = 0; i < addresses.size(); i++) {
						Address address = addresses.get(i);
						Toast.makeText(mContext,  address.getCountryName()+address.getAdminArea()+address.getFeatureName(), Toast.LENGTH_LONG).show();

					}
				} catch (IOException e) {
					Toast.makeText(mContext,  e.getMessage(), Toast.LENGTH_LONG).show();
				}
				locationManager.removeUpdates(locationListener);
				break;
			}else{
				Logger.LogD("Location", "Latitude: 0");
				Logger.LogD("Location", "location: 0");
				try {
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					Logger.LogE("Location", e.getMessage());
					locationManager.removeUpdates(locationListener);
					Thread.currentThread().interrupt();
					break;
				}
			}
		}
	}

}
