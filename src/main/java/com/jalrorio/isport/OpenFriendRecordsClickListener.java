/*
 * Opens MainRecordsByUserActivity for the shown friend, passing friendInfo as "userInfo". It
 * slides in from the right, the reverse of the back buttons' left-to-right slide.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class OpenFriendRecordsClickListener implements View.OnClickListener {
	final MainFriendsInfoActivity activity;

	OpenFriendRecordsClickListener(MainFriendsInfoActivity mainFriendsInfoActivity) {
		activity = mainFriendsInfoActivity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MainRecordsByUserActivity.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userInfo", activity.friendInfo);
		intent.putExtras(bundle);
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
	}
}
