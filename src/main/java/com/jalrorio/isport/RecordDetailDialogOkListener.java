/*
 * Dialog button listener on the record detail screen. Its click hands over to the activity's
 * openLoginActivity.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;

class RecordDetailDialogOkListener implements DialogInterface.OnClickListener {

	final MainRecordsDetailActivity activity;
			
	RecordDetailDialogOkListener(final MainRecordsDetailActivity activity) {
		this.activity= activity; 
	}
		
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openLoginActivity();
	}
}
