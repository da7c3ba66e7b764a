/*
 * Closes the about screen when its back control is clicked, then swaps in the left-to-right slide
 * animations for the exit.
 */
package com.jalrorio.isport;

import android.view.View;

class AboutBackClickListener implements View.OnClickListener {
	final MainMeAboutActivity activity;
	
	AboutBackClickListener(MainMeAboutActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
