/*
 * Opens the MainAddFriendValidation screen for a nearby person. It builds a fresh UserInfo that
 * carries only that person's user id and passes it under "userInfo", starting the screen from the
 * adapter's activity.
 */
package com.jalrorio.isport.adapter;

import android.content.Intent;
import android.view.View;

import com.jalrorio.isport.MainAddFriendValidation;
import com.jalrorio.isport.bean.NearFriend;
import com.jalrorio.isport.bean.UserInfo;

class NearFriendClickListener implements View.OnClickListener {

	final NearFriendAdapter adapter;
	private final NearFriend friend;

	NearFriendClickListener(NearFriendAdapter adapter, NearFriend friend) {
		this.adapter = adapter;
		this.friend = friend;
	}

	@Override
	public void onClick(View v) {
		UserInfo user = new UserInfo();
		user.setUserId(friend.getUserID());
		Intent intent = new Intent();
		intent.setClass(adapter.activity,
				MainAddFriendValidation.class);
		intent.putExtra("userInfo",user);
		adapter.activity.startActivity(intent);
	}
}
