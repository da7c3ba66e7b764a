/*
 * Statistics button that reloads the ranking by calling loadRank with period argument 2.
 */
package com.jalrorio.isport;

import android.view.View;

class StatisticsPeriodTwoListener implements View.OnClickListener {
	final MainSportStatisticsActivity activity;
	StatisticsPeriodTwoListener(MainSportStatisticsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.loadRank(2);
	}
}
