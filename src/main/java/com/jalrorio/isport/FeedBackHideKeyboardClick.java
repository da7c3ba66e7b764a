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
		// FLAG_ALT_FOCUSABLE_IM is set before hiding and stays on the window after this click.
		activity.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Uses chatLayout's window token; flags 0 means no hide conditions.
		m.hideSoftInputFromWindow(activity.chatLayout.getWindowToken(), 0);
	}
}
