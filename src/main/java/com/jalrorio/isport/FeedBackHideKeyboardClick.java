package com.jalrorio.isport;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

class FeedBackHideKeyboardClick implements View.OnClickListener {
	final MainMeFeedBackActivity activity;

	FeedBackHideKeyboardClick(MainMeFeedBackActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		InputMethodManager m = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		// The mode MainMeFeedBackActivity sets in onCreate is set again before hiding, so
		// ADJUST_RESIZE stays on the window after this click.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		// Uses chatLayout's window token; flags 0 means no hide conditions.
		m.hideSoftInputFromWindow(activity.chatLayout.getWindowToken(), 0);
	}
}
