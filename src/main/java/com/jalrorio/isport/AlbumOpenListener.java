/*
 * Closes the picture-choice popup and opens MainPublishStateAlbumActivity for a result under
 * request code 3021. It passes as "dataList" the list that removeDefaultPaths builds from the
 * publish screen's picPaths.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class AlbumOpenListener implements View.OnClickListener {
    final MainPublishStateActivity.PicChoosePopup popup;

    AlbumOpenListener(MainPublishStateActivity.PicChoosePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
        Intent intent = new Intent(popup.activity, MainPublishStateAlbumActivity.class);
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("dataList", popup.removeDefaultPaths(popup.activity.picPaths));
        intent.putExtras(bundle);
        popup.activity.startActivityForResult(intent, 3021);
    }
}
