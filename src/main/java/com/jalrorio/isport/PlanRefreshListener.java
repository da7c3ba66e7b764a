/*
 * Connects the pull-down list to paged loading. Both gestures show a progress dialog and post a
 * PlanPageLoader to workHandler: mode 3 for refresh and 1 for more.
 */
package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView;

class PlanRefreshListener implements PullDownView.OnPullDownListener {

	final MainSportPlanActivity activity;
	PlanRefreshListener(MainSportPlanActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onRefresh() {
		activity.showRoundProcessDialog();
		activity.workHandler.post(activity.new PlanPageLoader(3));
	}

	@Override
	public void onMore() {
		activity.showRoundProcessDialog();
		activity.workHandler.post(activity.new PlanPageLoader(1));
	}
}
