/*
 * Handles touches on the avatar popup's whole view, so a tap in the area above its content panel
 * closes the popup.
 */
package com.jalrorio.isport;

import android.view.MotionEvent;
import android.view.View;

class AvatarPopupTouchListener implements View.OnTouchListener {
    final MainMeUserInfoActivity.AvatarPopupWindow avatarPopup;

    AvatarPopupTouchListener(MainMeUserInfoActivity.AvatarPopupWindow avatarPopup) {
        this.avatarPopup = avatarPopup;
    }

    // Dismisses the popup when the touch is released above its content.
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        int height = avatarPopup.popupView.findViewById(R.id.pop_layout).getTop();
        int y = (int) event.getY();
        // Action 1 is ACTION_UP. getTop() of pop_layout is its offset inside the popup view, so a
        // y smaller than that lies above the panel.
        if (event.getAction() == 1 && y < height) {
            avatarPopup.dismiss();
        }
        // Returning true consumes every touch, so none pass through the popup.
        return true;
    }
}
