/*
 * Dialog button handler that passes its stored save flag to the detail activity's
 * startLoginActivity, whichever button was pressed.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;

class ConfirmSaveListener implements DialogInterface.OnClickListener {

	final MainSportDetailActivity activity;
	private final boolean save;

	ConfirmSaveListener(MainSportDetailActivity activity, boolean save) {
		this.activity=activity;
		this.save=save;
	}

	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.startLoginActivity(save);
	}

}
