/*
 * Opens MainMeSetActivity from the me page on click for every user and hands the right-to-left
 * slide pair to ViewHelper.setOffset.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.util.ViewHelper;

class SettingsClickListener implements View.OnClickListener {
	final MainMeActivity activity;
	
	SettingsClickListener(MainMeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent=new Intent();
		intent.setClass(activity, MainMeSetActivity.class);
		activity.startActivity(intent);
		ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
