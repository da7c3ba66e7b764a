/*
 * Handles the back button of the exercise detail screen, closing it with a left-to-right slide.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class ExerciseDetailBackClickListener implements OnClickListener {
	/**
	 * 主页面全局变量
	 */
	final MainMeMyExerciseExerciseDetailActivity activity;

	/**
	 * 响应返回事件的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	ExerciseDetailBackClickListener(MainMeMyExerciseExerciseDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// The result is set before finish so the calling screen receives result code 1 with an
		// empty Intent.
		activity.setResult(1, intent);
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);

	}
}
