/*
 * Pull-to-refresh callbacks for the friends list that post a FriendLoadThread to workHandler
 * instead of loading on the callback's own thread.
 */
package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView;

class FriendsPullDownListener implements PullDownView.PullDownListener {
	
	final MainFriendsActivity owner;
    FriendsPullDownListener(final MainFriendsActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onLoadMore() {
		// Load-more uses mode 1 and pull-to-refresh uses mode 3.
		this.owner.workHandler.post(this.owner.new FriendLoadThread(1));
	}

	@Override
	public void onRefresh() {
		this.owner.workHandler.post(this.owner.new FriendLoadThread(3));
	}

}
