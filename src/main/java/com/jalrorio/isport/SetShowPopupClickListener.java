/*
 * Rebuilds and shows the reminder distance popup from the settings screen.
 */
package com.jalrorio.isport;

import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * . <br>
 * 功能描述: 显示提示距离设置弹窗的监听事件 <br>
 * 使用说明: <br>
 */
class SetShowPopupClickListener implements OnClickListener {
	/**
	 * 设置页面全局变量
	 */
	final MainMeSetActivity activity;

	/**
	 * 显示弹窗按钮的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	SetShowPopupClickListener(MainMeSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Both references are cleared so showSoundSetPopup creates a new view and popup; it must
		// assign soundSetPopup again, or the next call fails on null.
		activity.soundSetView = null;
		MainMeSetActivity.soundSetPopup = null;
		activity.showSoundSetPopup();
		// Placed 160 above the map button's top: a top of 400 gives y = 240.
		MainMeSetActivity.soundSetPopup.showAtLocation(activity.mapSetButton,
				Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0,
				activity.mapSetButton.getTop() - 160);
	}
}
