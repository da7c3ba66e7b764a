/*
 * Back button of the help screen: finishes it, then overrides the exit animation with a
 * left-to-right slide.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class MainMeHelpBackClickListener implements OnClickListener {
	final MainMeHelpActivity activity;

	MainMeHelpBackClickListener(MainMeHelpActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
