/*
 * Closes the registration screen with result code 3 and an empty intent, then plays the
 * left-to-right exit animation.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class RegeditResultClickListener implements OnClickListener {

	final MainRegeditActivity activity;
	RegeditResultClickListener(final MainRegeditActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Code 3 is what the calling activity receives as resultCode, and it arrives only because
		// this runs before finish.
		activity.setResult(3, intent);
		
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}
	
}
