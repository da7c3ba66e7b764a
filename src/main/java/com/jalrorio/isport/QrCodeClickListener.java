/*
 * Opens the code screen from the me page on click.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.util.ViewHelper;

class QrCodeClickListener implements View.OnClickListener {
	final MainMeActivity activity;
	
	QrCodeClickListener(MainMeActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		Intent intent=new Intent();
		// Target is the QR code screen MainMeWCodeActivity; no login check applies.
		intent.setClass(activity, MainMeWCodeActivity.class);
		activity.startActivity(intent);
		// The right-to-left animation pair goes through ViewHelper.setOffset, the same as the
		// other me-page entries.
		ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
