/*
 * Clear button beside the email field of the user info screen: empties emailInput, leaving the
 * other fields untouched.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class UserInfoClearTextClickListener implements OnClickListener {
	/**
	 * 用户信息页面全局变量
	 */
	final MainMeUserInfoActivity activity;

	/**
	 * 清空输入框监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	UserInfoClearTextClickListener(MainMeUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.emailInput.setText("");
	}
}
