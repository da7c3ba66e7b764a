package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnFocusChangeListener;

import org.apache.commons.lang.StringUtils;

class PhoneFocusChangeListener implements OnFocusChangeListener {

	final MainRegeditActivity activity;
	PhoneFocusChangeListener(final MainRegeditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Checks the username only when the field loses focus and its trimmed text is non-empty.
		if (!hasFocus
				&& StringUtils.trimToEmpty(activity.usernameEdit.getText()
						.toString()).length() != 0) {
			// pending is set before posting; false marks a focus-triggered check.
			activity.pending = false;
			activity.workHandler
					.post(activity.new UsernameCheckTask());
		}
	}

}
