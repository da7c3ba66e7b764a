/*
 * A click dismisses the dialog and sets UpdateDialog.isDownloading to true, which
 * DownloadRunnable's loop reads to stop after its current chunk.
 */
package com.jalrorio.isport.util;

import android.content.DialogInterface;

class StopDownloadListener implements DialogInterface.OnClickListener {
	StopDownloadListener(UpdateDialog updatedialog){
		super();
		this.updateDialog = updatedialog;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();// 关闭对话框
        updateDialog.isDownloading = true;
	}
	
	final UpdateDialog updateDialog;
}
