/*
 * Tap handler on the state detail screen. Its only action is to start a thread defined on that
 * activity.
 */
package com.jalrorio.isport;

import android.view.View;

class StateDetailCommentListener implements View.OnClickListener {

	final MainStateDetailActivity activity;

	StateDetailCommentListener(MainStateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		// Every tap starts a new DeleteDynamicThread.
		activity.new DeleteDynamicThread().start();

	}
}
