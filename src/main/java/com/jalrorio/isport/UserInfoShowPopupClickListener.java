/*
 * Builds a new avatar popup on each click with the activity's shared click listener, stores it in
 * photoPopup so the dismiss listener can reach it, and shows it at the bottom centre over the
 * sport_detail view.
 */
package com.jalrorio.isport;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

class UserInfoShowPopupClickListener implements OnClickListener {
	/**
	 * 用户信息页面全局变量
	 */
	final MainMeUserInfoActivity activity;

	/**
	 * 显示头像弹窗监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	UserInfoShowPopupClickListener(MainMeUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.photoPopup = activity.new AvatarPopupWindow(activity,
				activity.clickListener);
		activity.photoPopup.showAtLocation((View) activity.findViewById(R.id.sport_detail),
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
}
