/*
 * Starts a friend search by posting a mode 4 FriendLoadThread to the activity's workHandler,
 * reaching the activity through the owning text watcher.
 */
package com.jalrorio.isport;

import android.view.View;

class SearchClickListener implements View.OnClickListener {
	
	final FriendSearchTextWatcher owner;
    SearchClickListener(final FriendSearchTextWatcher owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		this.owner.owner.workHandler.post(this.owner.owner.new FriendLoadThread(4));
	}

}
