/*
 * Pull handler for the plan detail list. Pulling down and loading more each show the progress
 * dialog and queue LoadPlansThread(0) on the activity's worker handler, so both gestures run the
 * same load.
 */
package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView;

class PlanDetailPullListener implements PullDownView.PullDownListener {
	final MainSportPlanDetailActivity activity;

	PlanDetailPullListener(MainSportPlanDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onRefresh() {
		activity.showRoundProcessDialog();
		activity.workerHandler
				.post(activity.new LoadPlansThread(0));
	}

	@Override
	public void onLoadMore() {
		activity.showRoundProcessDialog();
		activity.workerHandler
				.post(activity.new LoadPlansThread(0));
	}
}
