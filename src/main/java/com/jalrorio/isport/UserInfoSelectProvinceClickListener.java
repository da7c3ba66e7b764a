/*
 * Opens the province list from the user info screen for a result under request code 1, then zooms
 * it in.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

class UserInfoSelectProvinceClickListener implements OnClickListener {
	/**
	 * 用户信息页面全局变量
	 */
	final MainMeUserInfoActivity activity;

	/**
	 * 选择省份的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	UserInfoSelectProvinceClickListener(MainMeUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity, SelectProvinceListActivity.class);
		activity.startActivityForResult(intent, 1);
		// 如果当前版本不低于2.0
		if (Integer.valueOf(android.os.Build.VERSION.SDK)
				.intValue() >= android.os.Build.VERSION_CODES.ECLAIR) {
			activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		}
	}
}
