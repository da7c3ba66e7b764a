/*
 * Shows the sport-choose menu as a drop-down under the innerBar view. MainMenuPopup is created on
 * the first click and the same instance is reused on later clicks.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

class ShowPopupClickListener implements OnClickListener {

	final MainSportChooseActivity activity;
	
	ShowPopupClickListener(final MainSportChooseActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		if (activity.menuPopup == null) {
			activity.menuPopup = activity.new MainMenuPopup(activity);
		}
		activity.menuPopup.showAsDropDown(activity.findViewById(R.id.innerBar));
	}

}
