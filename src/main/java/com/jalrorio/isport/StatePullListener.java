package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView;

class StatePullListener implements PullDownView.PullDownListener {
	final MainStateActivity activity;

	StatePullListener(MainStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		// Pull down posts DynamicLoadThread(3) and load more posts (1), on the same worker
		// handler.
		activity.workerHandler.post(activity.new DynamicLoadThread(3));
	}

	@Override
	public void onLoadMore() {
		activity.workerHandler.post(activity.new DynamicLoadThread(1));

	}
}
