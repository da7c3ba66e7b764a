/*
 * Closes the activity's addPopup when the popup's own view is tapped.
 */
package com.jalrorio.isport;

import android.view.View;

class PopupDismissClickListener implements View.OnClickListener {

	final MainFriendsActivity.FriendAddPopup owner;
    PopupDismissClickListener(final MainFriendsActivity.FriendAddPopup owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        this.owner.activity.addPopup.dismiss();
	}

}
