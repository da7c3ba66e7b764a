/*
 * Shows a new PicChoosePopup at the bottom centre of the window whenever any item in the picture
 * grid is tapped.
 */
package com.jalrorio.isport;

import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;

class PublishPopupOpenListener implements AdapterView.OnItemClickListener {
    final MainPublishStateActivity activity;

    PublishPopupOpenListener(MainPublishStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The new popup replaces the one stored in picPopup, which is the one
        // PublishDismissListener closes.
        activity.picPopup = activity.new PicChoosePopup(activity, activity.popupItemClickListener);
        activity.picPopup.showAtLocation(activity.picGrid, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }
}
