/*
 * Starts a FriendRequestThread for the friend whose id is the marker's attached object, read
 * through toString, with an empty string as the second argument.
 */
package com.jalrorio.isport;

import android.view.View;

import com.amap.api.maps.model.Marker;

class MarkerClickListener implements View.OnClickListener {
    final MainExerciseMyCityFriendsActivity owner;
    private final Marker marker;

    MarkerClickListener(final MainExerciseMyCityFriendsActivity owner, final Marker marker) {
        super();
        this.owner = owner;
        this.marker = marker;
    }

    @Override
    public void onClick(View v) {
        this.owner.new FriendRequestThread(this.marker.getObject().toString(), "").start();
    }

}
