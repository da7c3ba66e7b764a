/*
 * Enables the activity's send button only while the input holds text, and switches its background
 * between the pressed and normal search images.
 */
package com.jalrorio.isport;

import android.text.Editable;
import android.text.TextWatcher;

class ChatSearchWatcher implements TextWatcher
{
	final MainFriendsChatActivity activity;

	ChatSearchWatcher(MainFriendsChatActivity mainFriendsChatActivity)
	{
		activity = mainFriendsChatActivity;
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k)
	{
		if (charsequence.length() > 0)
		{
			activity.sendButton.setBackgroundResource(R.drawable.friend_serchpres);
			activity.sendButton.setClickable(true);
			activity.sendButton.setEnabled(true);
			// A new ChatSearchClickListener replaces the old one on every non-empty change. For
			// empty text the old listener stays attached, but the disabled button receives no
			// clicks.
			activity.sendButton.setOnClickListener(new ChatSearchClickListener(this));
		}
		else
		{
			activity.sendButton.setBackgroundResource(R.drawable.friend_serch);
			activity.sendButton.setClickable(false);
			activity.sendButton.setEnabled(false);
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k)
	{
	}

	@Override
	public void afterTextChanged(Editable editable)
	{
	}
}
