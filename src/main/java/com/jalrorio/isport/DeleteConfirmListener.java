/*
 * Confirm button of the delete dialog. It shows the pressed background, dismisses the activity's
 * current deleteConfirmDialog, shows a deleting progress dialog and posts a DeleteSportRunnable to
 * threadHandler.
 */
package com.jalrorio.isport;

import android.view.View;

class DeleteConfirmListener implements View.OnClickListener {

	final MainSportDetailActivity.DeleteConfirmDialog dialog;
	DeleteConfirmListener(MainSportDetailActivity.DeleteConfirmDialog dialog) {
		this.dialog=dialog;
	}
	
	@Override
	public void onClick(View v) {
		dialog.sureButton.setBackgroundResource(R.drawable.custom_dialog_button_press_bg);
		dialog.activity.deleteConfirmDialog.dismiss();
		dialog.activity.showRoundProcessDialog("正在删除...");
		dialog.activity.threadHandler.post(dialog.activity.new DeleteSportRunnable());
	}
}
