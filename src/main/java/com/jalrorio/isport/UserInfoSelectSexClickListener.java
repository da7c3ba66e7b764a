/*
 * Opens the list screen for choosing sex from the user info screen, for a result under request
 * code 2, passing a title and the options.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class UserInfoSelectSexClickListener implements OnClickListener {
	/**
	 * 用户信息页面全局变量
	 */
	final MainMeUserInfoActivity activity;

	/**
	 * 选择性别监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	UserInfoSelectSexClickListener(MainMeUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SelectSexlistActivity.class);
		intent.putExtra("title", "性别");
		// Options are code:label pairs separated by semicolons, here codes 0 and 1.
		intent.putExtra("data", "0:男;1:女");
		activity.startActivityForResult(intent, 2);
		// 如果当前版本不低于2.0
		if (Integer.valueOf(android.os.Build.VERSION.SDK)
				.intValue() >= android.os.Build.VERSION_CODES.ECLAIR) {
			activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
}
