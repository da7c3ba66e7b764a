/*
 * Puts the age field's cursor after its last character on click; with "28" the selection becomes
 * 2, so typing continues at the end.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class UserInfoThirdCursorToEndClickListener implements OnClickListener {
	/**
	 * 用户信息页面全局变量
	 */
	final MainMeUserInfoActivity activity;

	/**
	 * 将光标移到输入框末尾的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	UserInfoThirdCursorToEndClickListener(MainMeUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.ageInput.setSelection(activity.ageInput.getText().length());
	}
}
