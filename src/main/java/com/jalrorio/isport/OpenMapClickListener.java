/*
 * Opens MainMeMyAMapActivity for the record on the detail screen. Only the record's sport key is
 * passed, under the "SportKey" extra, not the whole record.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class OpenMapClickListener implements OnClickListener {

	final MainRecordsDetailActivity activity;
	
	OpenMapClickListener(final MainRecordsDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MainMeMyAMapActivity.class);
		intent.putExtra("SportKey",
				activity.sportRecord.getSportKey());
		activity.startActivity(intent);
	}

}
