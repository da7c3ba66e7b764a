/*
 * Takes a photo for the post. It closes the picture popup, makes sure dcimDir exists, and stores a
 * new file named by buildPhotoFileName on the activity as cameraFile. It then starts the camera
 * intent under request code 3023.
 */
package com.jalrorio.isport;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import java.io.File;

class PublishCameraListener implements View.OnClickListener {
    final MainPublishStateActivity.PicChoosePopup popup;

    PublishCameraListener(MainPublishStateActivity.PicChoosePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        try {
            popup.activity.dcimDir.mkdirs();
            popup.activity.cameraFile = new File(popup.activity.dcimDir, popup.activity.buildPhotoFileName());
            Intent intentFromCapture = new Intent("android.media.action.IMAGE_CAPTURE", null);
            // The "output" extra makes the camera write its photo into cameraFile, which stays on
            // the activity after this listener returns.
            intentFromCapture.putExtra("output", Uri.fromFile(popup.activity.cameraFile));
            popup.activity.startActivityForResult(intentFromCapture, 3023);
        } catch (ActivityNotFoundException activitynotfoundexception) {
            // Shown only when no app handles the capture intent.
            Toast.makeText(popup.activity, "图片不存在", Toast.LENGTH_LONG).show();
        }
    }
}
