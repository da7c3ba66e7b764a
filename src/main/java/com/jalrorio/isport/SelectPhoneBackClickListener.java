/*
 * Back button on the phone-number picker. It finishes MainSelectPhonenumber without a result and
 * plays the left-to-right exit animation after finish.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class SelectPhoneBackClickListener implements OnClickListener {
	
	final MainSelectPhonenumber activity;

	SelectPhoneBackClickListener(final MainSelectPhonenumber activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}

}
