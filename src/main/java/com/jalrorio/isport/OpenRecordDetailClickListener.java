/*
 * Click handler bound to one SportRecord when it is constructed. A click opens
 * MainRecordsDetailActivity with that record under "ISportRecord" and plays the right-to-left
 * enter animation.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalrorio.isport.db.SportRecord;

class OpenRecordDetailClickListener implements OnClickListener {

	final MainSportActivity activity;
	/**
	 * The record is fixed for each listener, so each clickable row needs its own instance.
	 */
	private final SportRecord record;
	
	OpenRecordDetailClickListener(final MainSportActivity activity,
			final SportRecord record) {
		this.activity = activity;
		this.record = record;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MainRecordsDetailActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("ISportRecord", record);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		// This is called after startActivity so the animation applies to the transition just
		// started.
		activity.overridePendingTransition(R.anim.in_righttoleft,
				R.anim.out_righttoleft);
	}

}
