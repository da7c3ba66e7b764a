/*
 * Clear button beside the phone field of the user info screen: empties phoneInput by setting its
 * text to an empty string.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class UserInfoClearSecondTextClickListener implements OnClickListener {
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
	UserInfoClearSecondTextClickListener(MainMeUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.phoneInput.setText("");
	}
}
