/*
 * Minus button of the reminder distance popup: lowers the activity's soundSetDistance by one and
 * shows the new value in the given TextView.
 */
package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

/**
 * . <br>
 * 功能描述: 减少提示距离的监听事件 <br>
 * 使用说明: <br>
 */
class SetDistanceDecreaseClickListener implements OnClickListener {
	/**
	 * 设置页面全局变量
	 */
	final MainMeSetActivity activity;

	private final TextView distanceView;

	/**
	 * 减少提示距离按钮的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 * @param soundSetDistanceValue
	 */
	SetDistanceDecreaseClickListener(MainMeSetActivity activity,
			TextView soundSetDistanceValue) {
		this.activity = activity;
		this.distanceView = soundSetDistanceValue;
	}

	@Override
	public void onClick(View v) {
		// The value never goes below 1 through this button: at 2 it becomes 1, at 1 clicks do
		// nothing. It is only stored when the save button is pressed.
		if (activity.soundSetDistance > 1) {
			activity.soundSetDistance--;
			distanceView.setText(String
					.valueOf(activity.soundSetDistance));
		}
	}
}
