package com.jalrorio.isport;

import android.view.View;

/**
 * Search button handler. It runs the search through the activity's work handler.
 */
class FriendsAddSearchClickListener implements View.OnClickListener {
	final FriendsAddSearchWatcher watcher;

	FriendsAddSearchClickListener(FriendsAddSearchWatcher paramHBEditTextTextChangedEvent) {
		watcher = paramHBEditTextTextChangedEvent;
	}

	@Override
	public void onClick(View paramView) {
		// The search runs as FriendsLoadThread(3), posted to workHandler rather than run inline.
		watcher.activity.workHandler.post(watcher.activity.new FriendsLoadThread(3));
	}
}
