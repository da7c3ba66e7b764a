/*
 * Leaves the password recovery screen with result code 2 and an empty intent, then plays the
 * left-to-right slide.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class GetBackPassFinishClick implements View.OnClickListener {
	final MainGetBackPassActivity activity;
	
	GetBackPassFinishClick(MainGetBackPassActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent;
		intent=new Intent();
		// setResult has to precede finish for the caller to receive the code.
		activity.setResult(2, intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
