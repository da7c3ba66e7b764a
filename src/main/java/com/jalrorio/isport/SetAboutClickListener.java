/*
 * Opens the about screen from the settings screen with a plain startActivity, then passes the
 * right-to-left animation pair to ViewHelper.setOffset instead of calling
 * overridePendingTransition directly.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.jalrorio.isport.util.ViewHelper;

/**
 * . <br>
 * 功能描述: 去关于界面的监听器 <br>
 * 使用说明: <br>
 */
class SetAboutClickListener implements OnClickListener {
	/**
	 * 主页面全局变量
	 */
	final MainMeSetActivity activity;

	/**
	 * 去关于界面的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	SetAboutClickListener(MainMeSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(activity, MainAboutActivity.class);
		activity.startActivity(intent);
		ViewHelper.setOffset(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
