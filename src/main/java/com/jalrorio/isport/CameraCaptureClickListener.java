/*
 * Dismisses the picture popup and asks a camera app to take a photo into a newly named file under
 * dcimDir, with request code 3023. If no app handles the capture intent, a long toast is shown
 * instead.
 */
package com.jalrorio.isport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

// take a picture with the camera
class CameraCaptureClickListener implements View.OnClickListener
{
	final MainFriendsChatActivity.PublishPicPopup popup;

	CameraCaptureClickListener(MainFriendsChatActivity.PublishPicPopup publishpicpopup)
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
			MainFriendsChatActivity.dcimDir.mkdirs();
			// The File is kept on the activity because the camera writes to the "output" Uri
			// instead of returning a path.
			popup.activity.photoFile = new File(MainFriendsChatActivity.dcimDir, popup.activity.generatePhotoFileName());
			intent = new Intent("android.media.action.IMAGE_CAPTURE", null);
			intent.putExtra("output", Uri.fromFile(popup.activity.photoFile));
			popup.activity.startActivityForResult(intent, 3023);
		}
		catch (ActivityNotFoundException activitynotfoundexception)
		{
			Toast.makeText(popup.activity, "图片不存在", Toast.LENGTH_LONG).show();
		}
	}
}
