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
		// 8 is View.GONE, so the space the chooser took up is released.
		activity.faceChooser.setVisibility(8);
	}
}
