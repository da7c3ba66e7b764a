/*
 * Opens a system picker for any image type after dismissing the feedback picture popup, asking for
 * a result under request code 3021. When no app can handle the request, a long toast appears
 * instead.
 */
package com.jalrorio.isport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

class FeedBackGalleryClick implements View.OnClickListener {
	final MainMeFeedBackActivity.PicPopup popup;

	FeedBackGalleryClick(MainMeFeedBackActivity.PicPopup popup) {
		this.popup = popup;
	}

	public void onClick(View v) {
		popup.dismiss();
		try {
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
			intent.setType("image/*");
			popup.feedBackActivity.startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(popup.feedBackActivity, "图片不存在", Toast.LENGTH_LONG)
					.show();
		}
	}
}
