package com.jalrorio.isport;

import android.content.DialogInterface;

class SaveDialogListener implements DialogInterface.OnClickListener {

	final MainSportDetailActivity activity;
	private final boolean save;

	SaveDialogListener(MainSportDetailActivity activity, boolean save) {
		this.activity=activity;
		this.save=save;
	}


	@Override
	public void onClick(DialogInterface arg0, int arg1) {
		// The old dialog closes first.
		arg0.dismiss();// 关闭原对话框
		// Only the save variant shows progress and posts SaveSportRunnable; otherwise the dialog
		// just closes.
		if (save) {
			activity.showRoundProcessDialog("正在保存...");
			// As for a logged-in save (PopupFinishListener), the service first writes the figures up
			// to now; without it the local record kept those of the previous fix.
			activity.mapService.saveSportRecord();
			activity.threadHandler.post(activity.new SaveSportRunnable());
		}
	}
}
