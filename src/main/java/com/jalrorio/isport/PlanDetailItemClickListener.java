/*
 * Holds the plan detail activity for list item clicks, but its onItemClick body is empty, so a
 * tapped row triggers nothing.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.AdapterView;

class PlanDetailItemClickListener implements AdapterView.OnItemClickListener {
	final MainSportPlanDetailActivity activity;
	PlanDetailItemClickListener(MainSportPlanDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> paramAdapterView, View paramView,
			int paramInt, long paramLong) {


	}
}
