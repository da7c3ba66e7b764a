/*
 * Pause button on the detail screen. It halts the service's sensor, timer and sport thread and the
 * activity's own timer, then shows a new bottom popup at the bottom centre of sport_detail.
 */
package com.jalrorio.isport;

import android.view.Gravity;
import android.view.View;

class StartSportListener implements View.OnClickListener{

	final MainSportDetailActivity activity;
	StartSportListener(MainSportDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void onClick(View v) {
		// 运动Service停止服务
		activity.mapService.setSensorEnabled(false);
		activity.mapService.stopTimer();
		activity.mapService.unregisterSensor();
		activity.mapService.sportThread.setPaused(true);
		activity.stopTimer();
		//弹出保存的popwindow
    		activity.bottomPopup = activity.new BottomPopupWindow(activity, activity.clickListener);
    		activity.bottomPopup.showAtLocation((View) activity.findViewById(R.id.sport_detail), Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL, 0,0);
	}
}
