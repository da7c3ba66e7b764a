package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class StateDetailBackListener implements View.OnClickListener {
	final MainStateDetailActivity activity;

	StateDetailBackListener(MainStateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		Intent localIntent = activity.getIntent();
		// -1 is RESULT_OK, so the caller can refresh after changes made on this screen.
		activity.setResult(-1, localIntent);
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}
}
