// Stand-in for the AMap location SDK (com.amap.api.location.LocationManagerProxy): hands location
// requests on to Android's own LocationManager. A request for "lbs" (the SDK's network provider)
// listens to Android's network and GPS providers, any other name to that Android provider; each
// fix reaches the listener as an AMapLocation with provider "gps" (GPS fixes) or "lbs" (all other
// fixes), and the providers' status and on/off changes are passed on as well. Each getInstance
// call makes its own proxy; removeUpdates stops one listener's updates and destory() all updates
// requested through this proxy.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LocationManagerProxy {

	private final Context context;
	private final LocationManager locationManager;
	private final Map<AMapLocationListener, List<LocationListener>> requests = new HashMap<AMapLocationListener, List<LocationListener>>();

	private LocationManagerProxy(Context context) {
		this.context = context;
		this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	public static LocationManagerProxy getInstance(Context context) {
		return new LocationManagerProxy(context);
	}

	public void requestLocationUpdates(String provider, long minTime, float minDistance, AMapLocationListener listener) {
		removeUpdates(listener);
		List<String> androidProviders = new ArrayList<String>();
		if (LocationProviderProxy.AMapNetwork.equals(provider)) {
			androidProviders.add(LocationManager.NETWORK_PROVIDER);
			androidProviders.add(LocationManager.GPS_PROVIDER);
		} else {
			androidProviders.add(provider);
		}
		Looper looper = Looper.myLooper() != null ? Looper.myLooper() : Looper.getMainLooper();
		List<String> available = locationManager.getAllProviders();
		List<LocationListener> bridges = new ArrayList<LocationListener>();
		for (String androidProvider : androidProviders) {
			if (available.contains(androidProvider)) {
				LocationListener bridge = new Bridge(listener);
				locationManager.requestLocationUpdates(androidProvider, minTime, minDistance, bridge, looper);
				bridges.add(bridge);
			}
		}
		requests.put(listener, bridges);
	}

	public void removeUpdates(AMapLocationListener listener) {
		List<LocationListener> bridges = requests.remove(listener);
		if (bridges != null) {
			for (LocationListener bridge : bridges) {
				locationManager.removeUpdates(bridge);
			}
		}
	}

	public void destory() {
		for (AMapLocationListener listener : new ArrayList<AMapLocationListener>(requests.keySet())) {
			removeUpdates(listener);
		}
	}

	private class Bridge implements LocationListener {

		private final AMapLocationListener listener;

		Bridge(AMapLocationListener listener) {
			this.listener = listener;
		}

		@Override
		public void onLocationChanged(Location fix) {
			String provider = LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? "gps" : LocationProviderProxy.AMapNetwork;
			listener.onLocationChanged(new AMapLocation(fix, provider, context));
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			listener.onStatusChanged(provider, status, extras);
		}

		@Override
		public void onProviderEnabled(String provider) {
			listener.onProviderEnabled(provider);
		}

		@Override
		public void onProviderDisabled(String provider) {
			listener.onProviderDisabled(provider);
		}

	}

}
