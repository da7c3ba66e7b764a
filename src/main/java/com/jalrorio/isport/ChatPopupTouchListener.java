package com.jalrorio.isport;

import android.view.MotionEvent;
import android.view.View;

// check the touch event
class ChatPopupTouchListener implements View.OnTouchListener
{
	/**
	 * Catches touches on the popup's content.
	 */
	final MainFriendsChatActivity.PublishPicPopup popup;

	ChatPopupTouchListener(MainFriendsChatActivity.PublishPicPopup publishpicpopup)
	{
		popup = publishpicpopup;
	}

	@Override
	public boolean onTouch(View view, MotionEvent motionevent)
	{
		int i = popup.contentView.findViewById(R.id.pop_layout).getTop();
		int j = (int) motionevent.getY();
		// if touch outside of the menu then dismiss popup
		if (motionevent.getAction() == MotionEvent.ACTION_UP && j < i)
			popup.dismiss();
		// Always consumes the touch, so nothing passes through to views underneath.
		return true;
	}
}
