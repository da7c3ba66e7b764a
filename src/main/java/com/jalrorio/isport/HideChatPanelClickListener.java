package com.jalrorio.isport;

import android.view.View;

/**
 * Hides the emoji chooser.
 */
class HideChatPanelClickListener implements View.OnClickListener
{
	final MainFriendsChatActivity activity;

	HideChatPanelClickListener(MainFriendsChatActivity mainFriendsChatActivity)
	{
		activity = mainFriendsChatActivity;
	}

	@Override
	public void onClick(View view)
	{
		// GONE releases the space the chooser took up.
		activity.faceChooser.setVisibility(View.GONE);
	}
}
