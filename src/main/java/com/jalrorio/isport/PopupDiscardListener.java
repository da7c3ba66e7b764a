package com.jalrorio.isport;

import android.view.View;

class PopupDiscardListener implements View.OnClickListener {

	final MainSportDetailActivity.BottomPopupWindow popup;
	
	PopupDiscardListener(MainSportDetailActivity.BottomPopupWindow popup) {
		this.popup=popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
		// Replaces loadingDialog3; the delete and cancel listeners dismiss this same dialog.
		popup.activity.loadingDialog3= popup.activity.new DeleteConfirmDialog(
				popup.activity, R.style.MyDialog, "确定放弃此次运动吗?");
		popup.activity.loadingDialog3.show();
	}
}
