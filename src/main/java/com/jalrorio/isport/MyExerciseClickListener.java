/*
 * Click handler on the exercise list screen that only asks the activity to show its filter popup.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class MyExerciseClickListener implements OnClickListener {
	/**
	 * 主页面全局变量
	 */
	final MainMeMyExerciseActivity activity;

	/**
	 * @param activity
	 *            :全局变量
	 */
	MyExerciseClickListener(MainMeMyExerciseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showFilterPopup();
	}
}
