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
	private final LatLng startPosition;
	private final LatLng endPosition;
	private final Marker marker;
	private final Handler handler;


	NearMapMarkerAnimationRunnable(MainFriendsNearMapShowActivity mainFriendsNearMapShowActivity, 
			long l, Interpolator interpolator, LatLng startPosition, 
			LatLng endPosition, Marker marker, Handler handler) {
		activity = mainFriendsNearMapShowActivity;
		startTime = l;
		this.interpolator = interpolator;
		this.startPosition = startPosition;
		this.endPosition = endPosition;
		this.marker = marker;
		this.handler = handler;
	}

	@Override
	public void run() {
		long l1 = SystemClock.uptimeMillis();
		// For example, 750 ms after startTime, f is 0.5.
		float f = Math.min(1.0F, (float) (l1 - startTime) / 1500F);
		float f1 = interpolator.getInterpolation(f);
		// The weight f1 goes on the start position. At f1 = 0 the marker is at endPosition, and at
		// f1 = 1 it is at startPosition.
		double d = (float) f1 * startPosition.longitude + (1.0F - f1)
				* endPosition.longitude;
		double d1 = (float) f1 * startPosition.latitude + (1.0F - f1)
				* endPosition.latitude;
		marker.setPosition(new LatLng(d1, d));

		// keep animating at about 60 frames per second until done
		if ((double) f1 < 1.0D)
			handler.postDelayed(this, 16L);
	}
}
