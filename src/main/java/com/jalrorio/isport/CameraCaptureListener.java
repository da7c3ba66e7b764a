/*
 * Starts the camera for a new avatar photo. It closes the popup, makes sure DCIM_DIR exists, and
 * builds a file named by createPhotoFileName. It stores that file on the activity as cameraFile
 * and imageFileName, then launches the capture intent under request code 3023.
 */
package com.jalrorio.isport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class CameraCaptureListener implements View.OnClickListener {
    final MainMeUserInfoActivity.AvatarPopupWindow avatarPopup;

    CameraCaptureListener(MainMeUserInfoActivity.AvatarPopupWindow avatarPopup) {
        this.avatarPopup = avatarPopup;
    }

    @Override
    public void onClick(View v) {
        avatarPopup.dismiss();
        try {
            MainMeUserInfoActivity.DCIM_DIR.mkdirs();
            avatarPopup.activity.cameraFile = new File(MainMeUserInfoActivity.DCIM_DIR, avatarPopup.activity.createPhotoFileName());
            // The cropped photo is kept and sent under this name (result 3021; it was never set).
            avatarPopup.activity.imageFileName = avatarPopup.activity.cameraFile.getName();
            Intent intentFromCapture = new Intent("android.media.action.IMAGE_CAPTURE", null);
            // "output" is the MediaStore extra that tells the camera app to write the full-size
            // photo into this file.
            intentFromCapture.putExtra("output", Uri.fromFile(avatarPopup.activity.cameraFile));
            avatarPopup.activity.startActivityForResult(intentFromCapture, 3023);
        } catch (ActivityNotFoundException activitynotfoundexception) {
            // Reached when no installed app handles the capture action.
            Toast.makeText(avatarPopup.activity, "没找到图片", Toast.LENGTH_SHORT).show();
        }
    }
}
