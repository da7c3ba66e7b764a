/*
 * Opens MainAddFriendValidation when clicked, passing the shown profile's friendInfo as the
 * Serializable extra "userInfo". The activity is reached through the MessageHandler given to the
 * constructor.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AddFriendClickListener implements View.OnClickListener {
	final MainFriendsInfoActivity.MessageHandler bar;

	AddFriendClickListener(MainFriendsInfoActivity.MessageHandler messageHandler) {
		bar = messageHandler;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent();
		intent.setClass(bar.activity, MainAddFriendValidation.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("userInfo", bar.activity.friendInfo);
		intent.putExtras(bundle);
		bar.activity.startActivity(intent);
	}
}
