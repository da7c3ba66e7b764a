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
		// Replaces deleteConfirmDialog; the delete and cancel listeners dismiss this same dialog.
		popup.activity.deleteConfirmDialog= popup.activity.new DeleteConfirmDialog(
				popup.activity, R.style.MyDialog, "确定放弃此次运动吗?");
		popup.activity.deleteConfirmDialog.show();
	}
}
