/*
 * Opens MainFriendsInfoActivity for one user when a view is clicked, passing the UserInfo as a
 * Serializable extra under "userInfo". The adapter's activity serves both as the intent's context
 * and to start the screen.
 */
package com.jalrorio.isport.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrorio.isport.MainFriendsInfoActivity;
import com.jalrorio.isport.bean.UserInfo;

class FriendInfoClickListener implements View.OnClickListener {

	final FriendAdapter adapter;
	private final UserInfo user;

	FriendInfoClickListener(FriendAdapter adapter, UserInfo user) {
		this.adapter = adapter;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(adapter.activity,
				MainFriendsInfoActivity.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("userInfo", user);
		intent.putExtras(mBundle);
		// 跳转到显示界面
		adapter.activity.startActivity(intent);
	}
}
