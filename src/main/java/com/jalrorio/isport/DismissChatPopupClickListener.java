/*
 * Dismisses the PublishPicPopup passed to the constructor, not whatever the activity's
 * publishPopup field holds at click time.
 */
package com.jalrorio.isport;

import android.view.View;

//publish popup dismiss
class DismissChatPopupClickListener implements View.OnClickListener
{
	final MainFriendsChatActivity.PublishPicPopup popup;

	DismissChatPopupClickListener(MainFriendsChatActivity.PublishPicPopup publishpicpopup)
	{
		popup = publishpicpopup;
	}

	@Override
	public void onClick(View view)
	{
		popup.dismiss();
	}
}
