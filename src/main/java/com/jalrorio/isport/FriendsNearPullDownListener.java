/*
 * Forwards pull-down events to the activity's workerHandler. post runs each FriendsLoadThread's
 * run method on that handler's thread rather than starting a new thread.
 */
package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView.PullDownListener;

class FriendsNearPullDownListener implements PullDownListener {
	final MainFriendsNearActivity activity;

	FriendsNearPullDownListener(MainFriendsNearActivity mainFriendsNearActivity) {
		activity = mainFriendsNearActivity;
	}

	@Override
	public void onRefresh() {
		// A refresh posts FriendsLoadThread(3), and loading more posts FriendsLoadThread(1).
		activity.workerHandler.post(activity.new FriendsLoadThread(3));
	}

	@Override
	public void onLoadMore() {
		activity.workerHandler.post(activity.new FriendsLoadThread(1));
	}
}
