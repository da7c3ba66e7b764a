/*
 * Plus button of the reminder distance popup: raises the activity's soundSetDistance by one and
 * shows the new value in the given TextView.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * . <br>
 * 功能描述: 增加提示距离的监听事件 <br>
 * 使用说明: <br>
 */
class SetDistanceIncreaseClickListener implements OnClickListener {
	/**
	 * 设置页面全局变量
	 */
	final MainMeSetActivity activity;

	private final TextView distanceView;

	/**
	 * 增加提示距离按钮的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 * @param soundSetDistanceValue
	 */
	SetDistanceIncreaseClickListener(MainMeSetActivity activity,
			TextView soundSetDistanceValue) {
		this.activity = activity;
		this.distanceView = soundSetDistanceValue;
	}

	@Override
	public void onClick(View v) {
		// Upper bound: at 10000 a click gives 10001, at 10001 clicks do nothing. The change stays
		// in memory until the save button stores it.
		if (activity.soundSetDistance < 10001) {
			activity.soundSetDistance++;
			distanceView.setText(String
					.valueOf(activity.soundSetDistance));
		}

	}
}
