/*
 * Statistics button that reloads the ranking by calling loadRank with period argument 3.
 */
package com.jalrorio.isport;

import android.view.View;

class StatisticsPeriodThreeListener implements View.OnClickListener {
	final MainSportStatisticsActivity activity;

	StatisticsPeriodThreeListener(MainSportStatisticsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		activity.loadRank(3);

	}
}
