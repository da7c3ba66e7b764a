package com.jalrorio.isport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.view.View;
import android.widget.Toast;

/**
 * Picks the avatar from the album: any app that returns an image, cropped to 80x80 and handed
 * back as "data" under request code 3021, the same result the camera path ends in.
 */
class AlbumPickListener implements View.OnClickListener {
	final MainMeUserInfoActivity.AvatarPopupWindow avatarPopup;

	AlbumPickListener(MainMeUserInfoActivity.AvatarPopupWindow avatarPopup) {
		this.avatarPopup = avatarPopup;
	}

	@Override
	public void onClick(View v) {
		avatarPopup.dismiss();
		try {
			// The cropped picture is saved under this name in tempDir and headDir on result 3021.
			avatarPopup.activity.imageFileName = avatarPopup.activity.createPhotoFileName();
			Intent intent = new Intent(Intent.ACTION_GET_CONTENT, null);
			intent.setType("image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", 1);
			intent.putExtra("aspectY", 1);
			intent.putExtra("outputX", 80);
			intent.putExtra("outputY", 80);
			intent.putExtra("return-data", true);
			avatarPopup.activity.startActivityForResult(intent, 3021);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(avatarPopup.activity, "图片不存在", Toast.LENGTH_SHORT).show();
		}
	}
}
