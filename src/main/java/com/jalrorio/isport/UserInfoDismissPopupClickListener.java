/*
 * Closes the avatar popup held in the activity's photoPopup field, which
 * UserInfoShowPopupClickListener assigns before showing it; clicked before that field is set, it
 * fails on null.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class UserInfoDismissPopupClickListener implements OnClickListener {
	/**
	 * 用户信息页面全局变量
	 */
	final MainMeUserInfoActivity activity;

	/**
	 * 关闭头像弹窗监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	UserInfoDismissPopupClickListener(MainMeUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPopup.dismiss();
	}
}
