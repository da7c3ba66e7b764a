/*
 * Closes the picture-choice popup held in the activity's picPopup field, which
 * PublishPopupOpenListener fills.
 */
package com.jalrorio.isport;

import android.view.View;

class PublishDismissListener implements View.OnClickListener {
    final MainPublishStateActivity activity;

    PublishDismissListener(MainPublishStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.picPopup.dismiss();
    }
}
