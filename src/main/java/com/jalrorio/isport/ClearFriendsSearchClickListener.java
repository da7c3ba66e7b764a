/*
 * Empties the search field and puts the search button back to the unpressed image, the same one
 * FriendsAddSearchWatcher uses for empty text.
 */
package com.jalrorio.isport;

import android.view.View;

class ClearFriendsSearchClickListener implements View.OnClickListener {
	final MainFriendsAddActivity activity;

	ClearFriendsSearchClickListener(MainFriendsAddActivity fAddActivity) {
		activity = fAddActivity;
	}

	@Override
	public void onClick(View paramView) {
		activity.searchEdit.setText("");
		activity.searchButton.setBackgroundResource(R.drawable.friend_serch);
	}
}
