/*
 * Deletes one sport plan row. A click starts the adapter's DeleteSportPlanThread for the captured
 * plan and position, then tells the hosting activity, which must be a MainSportPlanActivity or the
 * cast throws, to clear the plan by id.
 */
package com.jalrorio.isport.adapter;

import android.view.View;

import com.jalrorio.isport.MainSportPlanActivity;
import com.jalrorio.isport.bean.SportPlan;

class SportPlanDeleteClickListener implements View.OnClickListener {
	final SportPlanAdapter adapter;
	private final SportPlan record;
	private final int position;

	SportPlanDeleteClickListener(SportPlanAdapter adapter, SportPlan record, int position) {
		super();
		this.adapter = adapter;
		this.record = record;
		this.position = position;
	}

	@Override
	public void onClick(View v) {

		SportPlanAdapter.DeleteSportPlanThread planThread = adapter.new DeleteSportPlanThread(record, position);
		// The thread runs asynchronously, so the activity call below runs immediately, whatever
		// the server delete's outcome.
		planThread.start();

		((MainSportPlanActivity) adapter.activity).clearStrongPlanById(record.getSportPlanId() + "");
	}
}
