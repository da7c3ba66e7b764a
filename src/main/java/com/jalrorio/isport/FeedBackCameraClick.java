/*
 * Starts the camera from the feedback picture popup. It dismisses the popup, makes sure the shared
 * DCIM directory exists and picks a new file in it. It records that file on the activity and asks
 * a camera app to write the photo there under request code 3023.
 */
package com.jalrorio.isport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class FeedBackCameraClick implements View.OnClickListener {
	final MainMeFeedBackActivity.PicPopup popup;

	FeedBackCameraClick(MainMeFeedBackActivity.PicPopup popup) {
		this.popup = popup;
	}

	public void onClick(View v) {
		popup.dismiss();
		try {
			MainMeFeedBackActivity.DCIM_DIR.mkdirs();
			// cameraFile is stored on the activity because that field is the only place the chosen
			// path survives after this method returns.
			popup.feedBackActivity.cameraFile = new File(MainMeFeedBackActivity.DCIM_DIR,
					popup.feedBackActivity.createImageName());
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(popup.feedBackActivity.cameraFile));
			popup.feedBackActivity.startActivityForResult(intent, 3023);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(popup.feedBackActivity, "图片不存在", Toast.LENGTH_LONG)
					.show();
		}
	}
}
