/*
 * Back button on the record-share screen. It finishes MainRecordsDetailShareActivity without a
 * result and then plays the left-to-right exit animation.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class ShareBackClickListener implements OnClickListener {
	
	final MainRecordsDetailShareActivity activity;

	ShareBackClickListener(final MainRecordsDetailShareActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}
}
