/*
 * Opens MainFriendsInfoActivity for a tapped nearby user, passing a new UserInfo that carries only
 * the user id.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.jalrorio.isport.bean.UserInfo;

class FriendsNearItemClickListener implements AdapterView.OnItemClickListener {
	final MainFriendsNearActivity activity;

	FriendsNearItemClickListener(MainFriendsNearActivity mainFriendsNearActivity) {
		activity = mainFriendsNearActivity;
	}

	@Override
	public void onItemClick(AdapterView adapterview, View view, int idx, long l) {
		Intent intent = new Intent();
		intent.setClass(activity, MainFriendsInfoActivity.class);
		Bundle bundle = new Bundle();
		UserInfo userInfo = new UserInfo();
		// The tapped position is used directly as the index into nearFriends, so list rows must
		// line up one-to-one with that list.
		userInfo.setUserId(activity.nearFriends.get(idx).getUserID());
		bundle.putSerializable("userInfo", userInfo);
		intent.putExtras(bundle);
		activity.startActivity(intent);

	}
}
