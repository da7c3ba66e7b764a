package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnFocusChangeListener;

class PhoneFocusChangeListener implements OnFocusChangeListener {

	final MainRegeditActivity activity;
	PhoneFocusChangeListener(final MainRegeditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks the username only when the field loses focus and x.h of its text is non-empty.
		if (!hasFocus
				&& b.a.a.a.x.h(activity.usernameEdit.getText()
						.toString()).length() != 0) {
			// pending is set before posting; false marks a focus-triggered check.
			activity.pending = false;
			activity.workHandler
					.post(activity.new UsernameCheckTask());
		}
	}

}
