/*
 * Continue button of the bottom popup. It closes the popup, then calls resetSport on the detail
 * activity that owns it.
 */
package com.jalrorio.isport;

import android.view.View;

class PopupContinueListener implements View.OnClickListener {

	final MainSportDetailActivity.BottomPopupWindow popup;
	
	PopupContinueListener(MainSportDetailActivity.BottomPopupWindow popup) {
		this.popup=popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
		popup.activity.resetSport();
	}
}
