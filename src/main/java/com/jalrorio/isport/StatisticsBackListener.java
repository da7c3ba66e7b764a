package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class StatisticsBackListener implements View.OnClickListener {
	final MainSportStatisticsActivity activity;
	StatisticsBackListener(MainSportStatisticsActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View paramView) {
		Intent localIntent = activity.getIntent();
		// 0 is RESULT_CANCELED, and the caller receives the intent that started this screen.
		activity.setResult(0, localIntent);
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}
}
