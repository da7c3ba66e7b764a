package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * . <br>
 * 功能描述: 点击返回的监听事件 <br>
 * 使用说明: <br>
 */
class UserInfoBackClickListener implements OnClickListener {
	/**
	 * 用户信息页面全局变量
	 */
	final MainMeUserInfoActivity activity;

	/**
	 * 点击返回按钮的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	UserInfoBackClickListener(MainMeUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
		// Called right after finish so the left-to-right exit animation replaces the default one.
		activity.overridePendingTransition(R.anim.in_lefttoright,
				R.anim.out_lefttoright);
	}
}
