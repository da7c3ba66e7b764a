/*
 * Back button of the map screen: finishes it and replaces the exit animation with a left-to-right
 * slide; overridePendingTransition comes after finish so it applies to this close.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class MyAMapBackClickListener implements OnClickListener {
	/**
	 * 主页面全局变量
	 */
	final MainMeMyAMapActivity activity;

	/**
	 * 响应返回事件的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	MyAMapBackClickListener(MainMeMyAMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}
}
