package com.jalrorio.isport;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

/**
 * Moves a marker between two points over 1500 ms. It reposts itself on handler until the
 * interpolation reaches 1.
 */
class NearMapMarkerAnimationRunnable implements Runnable {
	final MainFriendsNearMapShowActivity activity;
	private final long startTime;
	private final Interpolator interpolator;
	private final LatLng to;
	private final LatLng from;
	private final Marker marker;
	private final Handler handler;


	NearMapMarkerAnimationRunnable(MainFriendsNearMapShowActivity activity, 
			long startTime, Interpolator interpolator, LatLng to, 
			LatLng from, Marker marker, Handler handler) {
		this.activity = activity;
		this.startTime = startTime;
		this.interpolator = interpolator;
		this.to = to;
		this.from = from;
		this.marker = marker;
		this.handler = handler;
	}

	@Override
	public void run() {
		long now = SystemClock.uptimeMillis();
		// For example, 750 ms after startTime, elapsed is 0.5.
		float elapsed = Math.min(1.0F, (float) (now - startTime) / 1500F);
		float t = interpolator.getInterpolation(elapsed);
		// The weight t goes on the target, to. At t = 0 the marker is at from, and at
		// t = 1 it is at to.
		double lng = t * to.longitude + (1.0F - t)
				* from.longitude;
		double lat = t * to.latitude + (1.0F - t)
				* from.latitude;
		marker.setPosition(new LatLng(lat, lng));

		// keep animating at about 60 frames per second until done
		if (t < 1.0D)
			handler.postDelayed(this, 16L);
	}
}
