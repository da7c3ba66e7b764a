/*
 * Keeps the friends search bar in step with the typed text. Clearing the field hides the clear
 * button, disables the search button and posts a mode 3 FriendLoadThread to workHandler to reload
 * the list. Any other text shows the clear button and enables search. A fresh
 * ClearSearchClickListener and a fresh SearchClickListener are attached on every non-empty change,
 * and each holds this watcher so it can reach the activity.
 */
package com.jalrorio.isport;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

class FriendSearchTextWatcher implements TextWatcher {
	
	final MainFriendsActivity owner;
    FriendSearchTextWatcher(final MainFriendsActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s.length() is never negative, so this branch runs exactly when the field becomes empty,
        // which includes ClearSearchClickListener setting empty text.
        if (s.length() <= 0) {
        	this.owner.clearSearchButton.setVisibility(View.GONE);
        	this.owner.searchButton.setVisibility(View.VISIBLE);

        	this.owner.searchButton.setBackgroundResource(R.drawable.friend_serch);
        	this.owner.searchButton.setClickable(false);
        	this.owner.searchButton.setEnabled(false);
        	this.owner.workHandler.post(this.owner.new FriendLoadThread(3));
        	
        } else {
        	this.owner.clearSearchButton.setVisibility(View.VISIBLE);
        	this.owner.clearSearchButton.setOnClickListener(new ClearSearchClickListener(this));
        	
        	this.owner.searchButton.setVisibility(View.VISIBLE);
        	this.owner.searchButton.setBackgroundResource(R.drawable.friend_serchpres);
        	this.owner.searchButton.setClickable(true);
        	this.owner.searchButton.setEnabled(true);
        	// Mode 4 searches.
        	this.owner.searchButton.setOnClickListener(new SearchClickListener(this));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
