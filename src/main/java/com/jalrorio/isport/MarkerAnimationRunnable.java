/*
 * Moves a map marker from one coordinate to another over 1500 ms by reposting itself on the given
 * handler. Each run turns the time elapsed since startTime into a fraction clamped to 1, shapes it
 * with the interpolator and places the marker on the straight line between from and to.
 */
package com.jalrorio.isport;

import android.os.Handler;
import android.os.SystemClock;
import android.view.animation.Interpolator;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

class MarkerAnimationRunnable implements Runnable {
    final MainExerciseMyCityFriendsActivity owner;
    private final long startTime;
    private final Interpolator interpolator;
    private final LatLng to;
    private final LatLng from;
    private final Marker marker;
    private final Handler handler;

    MarkerAnimationRunnable(final MainExerciseMyCityFriendsActivity owner, final long startTime, final Interpolator interpolator,
                            final LatLng to, final LatLng from, final Marker marker, final Handler handler) {
        super();
        this.owner = owner;
        this.startTime = startTime;
        this.interpolator = interpolator;
        this.to = to;
        this.from = from;
        this.marker = marker;
        this.handler = handler;
    }

    @Override
    public void run() {
        // Example: 750 ms after startTime the raw fraction is 0.5, and with a linear interpolator
        // the marker sits at the midpoint of from and to.
        final float t = interpolator.getInterpolation(Math.min(1.0f, (float) (SystemClock
                .uptimeMillis() - startTime) / 1500.0f));
        final double lng = t * to.longitude + (1 - t) * from.longitude;
        final double lat = t * to.latitude + (1 - t) * from.latitude;
        marker.setPosition(new LatLng(lat, lng));

        // 动画未结束时约每帧重新执行一次
        if (t < 1.0) {
            // The repost reuses this runnable and its startTime, so later runs keep measuring from
            // the original start.
            handler.postDelayed(this, 16);
        }
    }
}
