/*
 * Closes the new-password screen on a back click with the left-to-right slide. Unlike the first
 * recovery screen, it sets no result.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class GetBackPassPostFinishClick implements View.OnClickListener {
	final MainGetBackPassPostActivity activity;
	
	GetBackPassPostFinishClick(MainGetBackPassPostActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent;
		intent=new Intent();
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
	}
}
