/*
 * Shows and enables the add-friends search controls while the search field holds text, and
 * disables them when it is empty. Only onTextChanged does any work.
 */
package com.jalrorio.isport;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FriendsAddSearchWatcher implements TextWatcher {
	final MainFriendsAddActivity activity;

	FriendsAddSearchWatcher(MainFriendsAddActivity mainFriendsAddActivity) {
		activity = mainFriendsAddActivity;
	}

	@Override
	public void afterTextChanged(Editable editable) {
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j,
			int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
		if (charsequence.length() > 0) {
			activity.btn_clear.setVisibility(View.VISIBLE);
			activity.searchButton.setVisibility(View.VISIBLE);
			activity.searchButton.setBackgroundResource(R.drawable.friend_serchpres);
			activity.searchButton.setClickable(true);
			activity.searchButton.setEnabled(true);
			// Every non-empty change installs a fresh FriendsAddSearchClickListener on the search
			// button.
			activity.searchButton.setOnClickListener(new FriendsAddSearchClickListener(this));
		} else {
			// GONE hides the clear button and frees its space. The search button stays visible but
			// disabled, with the unpressed image.
			activity.btn_clear.setVisibility(View.GONE);
			activity.searchButton.setVisibility(View.VISIBLE);
			activity.searchButton.setBackgroundResource(R.drawable.friend_serch);
			activity.searchButton.setClickable(false);
			activity.searchButton.setEnabled(false);
		}
	}

}
