/*
 * Dialog button listener for the record detail screen. It dismisses its dialog and leaves the
 * activity open.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;

class DismissRecordDetailLoginDialogListener implements DialogInterface.OnClickListener {

	final MainRecordsDetailActivity activity;
	
	DismissRecordDetailLoginDialogListener(final MainRecordsDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
