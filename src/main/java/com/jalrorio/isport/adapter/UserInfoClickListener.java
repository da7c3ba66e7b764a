/*
 * Opens MainAddFriendValidation for one user when clicked, passing the full UserInfo as a
 * Serializable extra under "userInfo" and starting it from the friend-list adapter's activity.
 */
package com.jalrorio.isport.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.jalrorio.isport.MainAddFriendValidation;
import com.jalrorio.isport.bean.UserInfo;

class UserInfoClickListener implements View.OnClickListener {

	final FriendListAdapter owner;
	private final UserInfo user;

	UserInfoClickListener(FriendListAdapter owner, UserInfo user) {
		this.owner = owner;
		this.user = user;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setClass(owner.activity,
				MainAddFriendValidation.class);
		Bundle mBundle = new Bundle();
		mBundle.putSerializable("userInfo", user);
		intent.putExtras(mBundle);
		// 跳转到显示界面
		owner.activity.startActivity(intent);
	}
}
