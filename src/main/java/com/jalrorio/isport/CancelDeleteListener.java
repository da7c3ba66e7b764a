/*
 * Handles the cancel button of the delete-confirm dialog. It shows the pressed background,
 * dismisses the activity's current deleteConfirmDialog, then calls resetSport on the detail
 * activity.
 */
package com.jalrorio.isport;

import android.view.View;

class CancelDeleteListener implements View.OnClickListener {

	final MainSportDetailActivity.DeleteConfirmDialog dialog;
	CancelDeleteListener(MainSportDetailActivity.DeleteConfirmDialog dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		//去掉提醒框
		dialog.cancelButton.setBackgroundResource(R.drawable.custom_dialog_button_press_bg);
		dialog.activity.deleteConfirmDialog.dismiss();
		//重新计步
		dialog.activity.resetSport();
	}
}
