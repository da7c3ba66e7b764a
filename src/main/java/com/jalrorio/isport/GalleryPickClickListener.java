/*
 * Dismisses the picture popup and opens an app for picking an image of any type, with request code
 * 3021. When no app handles GET_CONTENT, a long toast is shown.
 */
package com.jalrorio.isport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

// pick a picture from the gallery
class GalleryPickClickListener implements View.OnClickListener
{
	final MainFriendsChatActivity.PublishPicPopup popup;

	GalleryPickClickListener(MainFriendsChatActivity.PublishPicPopup publishpicpopup)
	{
		popup = publishpicpopup;
	}

	@Override
	public void onClick(View view)
	{
		Intent intent;
		popup.dismiss();
		try
		{
			intent = new Intent("android.intent.action.GET_CONTENT");
			intent.setType("image/*");
			// The chosen image comes back through the activity's onActivityResult with this
			// request code.
			popup.activity.startActivityForResult(intent, 3021);
		}
		catch (ActivityNotFoundException activitynotfoundexception)
		{
			Toast.makeText(popup.activity, "图片不存在", Toast.LENGTH_LONG).show();
		}
	}
}
