/*
 * A click dismisses the clicked dialog and then calls UpdateDialog.showProgressDialog, in that
 * order.
 */
package com.jalrorio.isport.util;

import android.content.DialogInterface;

class CancelDownloadListener implements DialogInterface.OnClickListener {
	CancelDownloadListener(UpdateDialog updatedialog){
		super();
		this.updateDialog = updatedialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();// 关闭对话框
        updateDialog.showProgressDialog();//显示进度对话框
	}
	
	final UpdateDialog updateDialog;
}
