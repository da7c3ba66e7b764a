/*
 * Closes the specific AvatarPopupWindow passed to its constructor rather than looking one up on
 * the activity.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * . 
 * 功能描述: 关闭头像弹窗的监听事件 
 * 使用说明: 
 */
class UserInfoPopupDismissClickListener implements OnClickListener {
	/**
	 * 头像弹窗
	 */
	final MainMeUserInfoActivity.AvatarPopupWindow popup;

	/**
	 * 关闭弹窗按钮的监听器
	 * 
	 * @param popup
	 *            :头像弹窗
	 */
	UserInfoPopupDismissClickListener(MainMeUserInfoActivity.AvatarPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void onClick(View v) {

		popup.dismiss();
	}
}
