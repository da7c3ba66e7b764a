package com.jalrorio.isport;

import android.view.View;

/**
 * Refresh button. It reloads the friend's info.
 */
class FriendInfoRefreshClickListener implements View.OnClickListener {
	final MainFriendsInfoActivity.MessageHandler bar;

	FriendInfoRefreshClickListener(MainFriendsInfoActivity.MessageHandler messageHandler) {
		bar = messageHandler;
	}

	@Override
	public void onClick(View view) {
		// Starts a new FriendDeleteThread on every click.
		bar.activity.new FriendDeleteThread(bar.activity.friendInfo).start();
	}
}
