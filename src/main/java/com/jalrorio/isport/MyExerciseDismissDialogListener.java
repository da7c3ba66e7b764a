/*
 * Dialog button handler that closes whichever dialog invoked it; the button index and the stored
 * activity play no part.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;

/**
 * . 
 * 功能描述: 关闭对话框的监听器 
 * 使用说明: 
 */
class MyExerciseDismissDialogListener implements DialogInterface.OnClickListener {
	/**
	 * 主页面全局变量
	 */
	final MainMeMyExerciseActivity activity;

	/**
	 * 关闭对话框监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	MyExerciseDismissDialogListener(MainMeMyExerciseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
