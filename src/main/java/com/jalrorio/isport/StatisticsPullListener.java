/*
 * Pull handler for the statistics list. Refresh and load more both call loadRank with -1, so the
 * two gestures behave alike.
 */
package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView;

class StatisticsPullListener implements PullDownView.PullDownListener {
	final MainSportStatisticsActivity activity;

	StatisticsPullListener(MainSportStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		activity.loadRank(-1);
	}

	@Override
	public void onLoadMore() {
		activity.loadRank(-1);

	}
}
