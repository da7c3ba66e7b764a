/*
 * Closes the friends screen's add menu popup, addPopup, when the clicked view is tapped.
 */
package com.jalrorio.isport;

import android.view.View;

class DismissFriendsMenuClickListener implements View.OnClickListener {
	
	final MainFriendsActivity owner;
    DismissFriendsMenuClickListener(final MainFriendsActivity owner) {
		super();
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
        this.owner.addPopup.dismiss();
	}

}
