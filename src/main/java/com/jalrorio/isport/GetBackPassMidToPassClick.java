/*
 * Returns from the code screen to MainGetBackPassActivity by starting it fresh and finishing this
 * activity, with the slide transition set between the two calls.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class GetBackPassMidToPassClick implements View.OnClickListener {
	final MainGetBackPassMidActivity activity;
	
	GetBackPassMidToPassClick(MainGetBackPassMidActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(activity,MainGetBackPassActivity.class);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
		activity.finish();
	}
}
