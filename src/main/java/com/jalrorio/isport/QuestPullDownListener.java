/*
 * Both callbacks are empty, so pulling to refresh or to load more on the quest list starts no
 * work.
 */
package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView.PullDownListener;

class QuestPullDownListener implements PullDownListener {
	final MainFriendsQuestActivity activity;

	QuestPullDownListener(MainFriendsQuestActivity mainFriendsQuestActivity) {
		activity = mainFriendsQuestActivity;
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

}
