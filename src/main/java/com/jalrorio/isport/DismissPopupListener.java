/*
 * Dismisses whatever popup the detail activity's bottomPopup field holds at click time.
 */
package com.jalrorio.isport;

import android.view.View;

class DismissPopupListener implements View.OnClickListener{

	final MainSportDetailActivity activity;
	DismissPopupListener(MainSportDetailActivity activity) {
		this.activity=activity;
	}
	
	@Override
	public void onClick(View v) {
		activity.bottomPopup.dismiss();
	}
}
