/*
 * Starts a new FriendRequestThread on each click, passing the marker's attached object as text and
 * an empty second argument; the marker must carry an object.
 */
package com.jalrorio.isport;

import android.view.View;

import com.amap.api.maps.model.Marker;

class MarkerInfoClickListener implements View.OnClickListener {
	final MainFriendsNearMapShowActivity activity;
	private final Marker marker;

	MarkerInfoClickListener(MainFriendsNearMapShowActivity mainFriendsNearMapShowActivity, 
			Marker marker1) {
		activity = mainFriendsNearMapShowActivity;
		marker = marker1;
	}

	@Override
	public void onClick(View view) {
		MainFriendsNearMapShowActivity.FriendRequestThread thread = activity.new FriendRequestThread(marker.getObject()
				.toString(), "");
		thread.start();
	}
}
