/*
 * Creates the detail screen's menu popup on the first click and reuses it afterwards, dropping it
 * down under innerBar each time.
 */
package com.jalrorio.isport;

import android.view.View;

class MenuClickListener implements View.OnClickListener {

	final MainSportDetailActivity activity;
	MenuClickListener(MainSportDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		if(activity.menuPopup==null){
			activity.menuPopup=activity.new MainMenuPopup(activity);
		}
		activity.menuPopup.showAsDropDown(activity.findViewById(R.id.innerBar));
	}
}
