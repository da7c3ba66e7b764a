/*
 * Closes the add menu popup when a touch ends above its pop_layout panel.
 */
package com.jalrorio.isport;

import android.view.MotionEvent;
import android.view.View;

class PopupTouchListener implements View.OnTouchListener {
	
	final MainFriendsActivity.FriendAddPopup owner;
    PopupTouchListener(final MainFriendsActivity.FriendAddPopup owner) {
		super();
		this.owner = owner;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // The panel's getTop is compared with the touch's y. For example, with a top of 400 a
        // release at y 250 dismisses the popup and a release at 500 does not.
        final int height = this.owner.popupView.findViewById(R.id.pop_layout).getTop();
        final int y = (int) event.getY();
        // 点击弹出区域上方时关闭
        if (event.getAction() == MotionEvent.ACTION_UP) {
            if (y < height) {
                this.owner.dismiss();
            }
        }
        this.owner.activity.addButton.setBackgroundResource(R.drawable.btn_add_press);
        // Returning true consumes every touch, and addButton's background is reset on each event,
        // not only on release.
        return true;
	}

}
