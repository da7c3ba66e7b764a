/*
 * Toggles the tread mark on the shown post. An isTread of 0 starts TreadThread, and any other
 * value starts CancelTreadThread.
 */
package com.jalrorio.isport;

import android.view.View;

class StateDetailTreadListener implements View.OnClickListener {
	final MainStateDetailActivity activity;

	StateDetailTreadListener(MainStateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		if (activity.dynamicInfo.getIsTread().intValue() == 0) {
			activity.new TreadThread().start();
		} else {
			activity.new CancelTreadThread().start();
		}

	}
}
