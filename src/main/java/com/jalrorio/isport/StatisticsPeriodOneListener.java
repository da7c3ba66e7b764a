/*
 * Statistics button that reloads the ranking by calling loadRank with period argument 1.
 */
package com.jalrorio.isport;

import android.view.View;

class StatisticsPeriodOneListener implements View.OnClickListener {
	final MainSportStatisticsActivity activity;
	StatisticsPeriodOneListener(MainSportStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.loadRank(1);
	}
}
