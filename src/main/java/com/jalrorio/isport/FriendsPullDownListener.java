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
		// Load-more uses mode 4 and pull-to-refresh uses mode 1.
		this.owner.workHandler.post(this.owner.new LoadFriendsRunnable(4));
	}

	@Override
	public void onRefresh() {
		this.owner.workHandler.post(this.owner.new LoadFriendsRunnable(1));
	}

}
