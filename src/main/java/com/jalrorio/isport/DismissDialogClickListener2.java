package com.jalrorio.isport;

import android.content.DialogInterface;

/**
 * Only dismisses the dialog; the stored activity is never used here.
 */
class DismissDialogClickListener2 implements DialogInterface.OnClickListener {

	final MainRecordsDetailActivity activity;
	
	DismissDialogClickListener2(final MainRecordsDetailActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
