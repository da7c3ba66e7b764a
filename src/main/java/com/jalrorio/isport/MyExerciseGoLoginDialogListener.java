/*
 * Dialog button handler on the exercise list that opens the login screen, putting the extra "from"
 * set to 3 on the Intent.
 */
package com.jalrorio.isport;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * . <br>
 * 功能描述: 去登录的监听器 <br>
 * 使用说明: <br>
 */
class MyExerciseGoLoginDialogListener implements DialogInterface.OnClickListener {
	/**
	 * 主页面全局变量
	 */
	final MainMeMyExerciseActivity activity;

	/**
	 * 去登录监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	MyExerciseGoLoginDialogListener(MainMeMyExerciseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent = new Intent();
		intent.putExtra("from", 3);
		intent.setClass(activity.getApplicationContext(), LoginActivity.class);
		// Started from the activity rather than the application context, so no new-task flag is
		// needed.
		activity.startActivity(intent);
	}
}
