/*
 * Opens MainMyStateActivity in friend mode: the "flag" extra is "FRIEND", "userInfo" holds the
 * friend and "dynamicInfo" is explicitly null.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenFriendStateClickListener implements View.OnClickListener {
	final MainFriendsInfoActivity activity;

	OpenFriendStateClickListener(MainFriendsInfoActivity mainFriendsInfoActivity) {
		activity = mainFriendsInfoActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MainMyStateActivity.class);
		Bundle bundle = new Bundle();
		intent.putExtra("flag", "FRIEND");
		bundle.putSerializable("userInfo", activity.friendInfo);
		bundle.putSerializable("dynamicInfo", null);
		// putExtras merges the bundle into the extras that already hold "flag", so all three keys
		// arrive together.
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
