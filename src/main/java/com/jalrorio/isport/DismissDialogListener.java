/*
 * Dialog button handler that just dismisses the dialog whose button was clicked, whichever button
 * it was.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener{

	final MainSportChooseActivity activity;
	DismissDialogListener(MainSportChooseActivity activity) {
		this.activity=activity;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
	
	
}
