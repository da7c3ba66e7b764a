/*
 * Tap handler on the statistics screen whose only action is to open the activity's popup menu.
 */
package com.jalrorio.isport;

import android.view.View;

class StatisticsRefreshListener implements View.OnClickListener {
	final MainSportStatisticsActivity activity;

	StatisticsRefreshListener(MainSportStatisticsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		activity.showPopupMenu();
	}
}
