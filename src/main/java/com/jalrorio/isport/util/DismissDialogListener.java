/*
 * A click only dismisses the clicked dialog and leaves UpdateDialog state unchanged.
 */
package com.jalrorio.isport.util;

import android.content.DialogInterface;

class DismissDialogListener implements DialogInterface.OnClickListener {
	DismissDialogListener(UpdateDialog updatedialog){
		super();
		this.updateDialog = updatedialog;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();// 关闭对话框
	}
	
	final UpdateDialog updateDialog;
}
