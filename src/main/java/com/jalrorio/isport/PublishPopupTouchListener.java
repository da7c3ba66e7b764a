/*
 * Handles touches on the picture-choice popup's content view and closes the popup when a tap lands
 * above its panel.
 */
package com.jalrorio.isport;

import android.view.MotionEvent;
import android.view.View;

class PublishPopupTouchListener implements View.OnTouchListener {
    final MainPublishStateActivity.PicChoosePopup popup;

    PublishPopupTouchListener(MainPublishStateActivity.PicChoosePopup popup) {
        this.popup = popup;
    }

    // Dismisses the popup when the touch is released above its content.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = popup.contentView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        // Action 1 is ACTION_UP. y is measured in the touched view and compared with the panel's
        // top offset.
        if ((event.getAction() == 1) && (y < height)) {
            popup.dismiss();
        }
        // Every touch is consumed.
        return true;
    }
}
