package com.jalrorio.isport;

import android.view.View;

class ClearSearchClickListener implements View.OnClickListener {

	final FriendSearchTextWatcher owner;
    ClearSearchClickListener(final FriendSearchTextWatcher owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        // Setting empty text also fires the watcher's empty-text branch, which posts its own
        // FriendLoadThread(3).
        this.owner.owner.searchEditText.setText("");
        this.owner.owner.searchButton.setVisibility(View.VISIBLE);
        this.owner.owner.searchButton.setBackgroundResource(R.drawable.friend_serch);
        this.owner.owner.workHandler.post(this.owner.owner.new FriendLoadThread(3));
	}

}
