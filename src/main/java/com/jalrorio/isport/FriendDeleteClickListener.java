package com.jalrorio.isport;

import android.view.View;

/**
 * Delete button of a friend's profile, set once the two are known to be friends. It deletes the
 * friend.
 */
class FriendDeleteClickListener implements View.OnClickListener {
	final MainFriendsInfoActivity.MessageHandler bar;

	FriendDeleteClickListener(MainFriendsInfoActivity.MessageHandler messageHandler) {
		bar = messageHandler;
	}

	@Override
	public void onClick(View view) {
		// Starts a new FriendDeleteThread on every click.
		bar.activity.new FriendDeleteThread(bar.activity.friendInfo).start();
	}
}
