/*
 * Closes the picture-choice popup it was built for. It holds the popup directly rather than
 * reading the activity field.
 */
package com.jalrorio.isport;

import android.view.View;

class PublishPopupDismissListener implements View.OnClickListener {
    final MainPublishStateActivity.PicChoosePopup popup;

    PublishPopupDismissListener(MainPublishStateActivity.PicChoosePopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
