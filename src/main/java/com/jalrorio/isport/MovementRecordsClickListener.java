/*
 * Opens MainRecordsActivity on click with no login check and passes the right-to-left animation
 * pair to ViewHelper.setOffset.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.util.ViewHelper;

class MovementRecordsClickListener implements View.OnClickListener {
	final MainMeActivity activity;
	
	MovementRecordsClickListener(MainMeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(activity, MainRecordsActivity.class);
		activity.startActivity(intent);
		ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
