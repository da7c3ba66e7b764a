/*
 * Opens the detail screen for the tapped plan, passing the plan as the serializable extra
 * LIST_ITEM, for a result with request code 2.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

class PlanItemClickListener implements AdapterView.OnItemClickListener {

	final MainSportPlanActivity activity;
	PlanItemClickListener(MainSportPlanActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent=new Intent();
		intent.setClass(activity, MainSportPlanDetailActivity.class);
		Bundle bundle=new Bundle();
		// position indexes plans directly, so the list rows must map one to one onto that list.
		bundle.putSerializable("LIST_ITEM", activity.plans.get(position));
		intent.putExtras(bundle);
		activity.startActivityForResult(intent, 2);
		activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
