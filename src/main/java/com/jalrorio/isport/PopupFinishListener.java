/*
 * Handles the finish choice in the bottom popup. With no distance it offers to discard the sport.
 * Otherwise a guest gets the login dialog, while a logged-in user has any matching plan marked,
 * the record saved by the service and a SaveSportRunnable posted.
 */
package com.jalrorio.isport;

import android.view.View;

import com.jalrorio.isport.bean.ISportData;
import com.jalrorio.isport.bean.User;
import com.jalrorio.isport.db.SportDatabase;
import com.jalrorio.isport.db.SportPlanRecord;
import com.jalrorio.isport.util.AppSession;

class PopupFinishListener implements View.OnClickListener {

	final MainSportDetailActivity.BottomPopupWindow popup;
	
	PopupFinishListener(MainSportDetailActivity.BottomPopupWindow popup) {
		this.popup=popup;
	}
	
	@Override
	public void onClick(View v) {
		popup.dismiss();
		// Zero or negative distance counts as no route. The dialog goes into deleteConfirmDialog
		// because the confirm and cancel listeners dismiss that field.
		if (ISportData.mSport_TotalDistance <= 0.0) {
			popup.activity.deleteConfirmDialog= popup.activity.new DeleteConfirmDialog(
					popup.activity, R.style.MyDialog, "未获取到运动路线，放弃运动吗?");
			popup.activity.deleteConfirmDialog.show();
		} else {
			//保存记录逻辑
			if (AppSession.currentUser.getLoginType() == User.LoginType.NOLONIN) {//没登陆就点击保存
				popup.activity.showLoginDialog(true);
				
			} else {//登陆了就点击保存。
				// Looks up a plan for the current sport type at the current time. When none
				// matches, the record is still saved.
				SportPlanRecord sportPlan = SportDatabase.getInstance(popup.activity)
						.getSportPlanByTime(
								ISportData.mSport_Type,
								System.currentTimeMillis());
				if (sportPlan != null) {
					SportDatabase.getInstance(popup.activity).setPlanSportTime(
							sportPlan.getSportPlanId());
				}
				popup.activity.showRoundProcessDialog("正在保存...");
				popup.activity.mapService.saveSportRecord();
				// 线程处理
				popup.activity.threadHandler.post(popup.activity.new SaveSportRunnable());
			}
		}
	}
}
