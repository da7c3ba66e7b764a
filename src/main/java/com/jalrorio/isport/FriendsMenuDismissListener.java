/*
 * Flips the friends screen's menuOpen flag each time the add menu popup closes. addButton gets the
 * close image when the flag was true and the add image when it was false.
 */
package com.jalrorio.isport;

import android.widget.PopupWindow;

class FriendsMenuDismissListener implements PopupWindow.OnDismissListener {
	
	final MainFriendsActivity owner;
    FriendsMenuDismissListener(final MainFriendsActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onDismiss() {
        if (this.owner.menuOpen) {
        	this.owner.addButton.setBackgroundResource(R.drawable.btn_close);
        	this.owner.menuOpen = false;
        } else {
        	this.owner.addButton.setBackgroundResource(R.drawable.btn_add_press);
        	this.owner.menuOpen = true;
		}
	}

}
