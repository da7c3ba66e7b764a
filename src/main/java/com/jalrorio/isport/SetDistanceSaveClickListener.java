/*
 * Save button of the reminder distance popup: stores soundSetDistance under "SoundSetDistance",
 * closes the static popup and copies the value to the settings summary text.
 */
package com.jalrorio.isport;

import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * . <br>
 * 功能描述: 保存提示距离的监听事件 <br>
 * 使用说明: <br>
 */
class SetDistanceSaveClickListener implements OnClickListener {
	/**
	 * 设置页面全局变量
	 */
	final MainMeSetActivity activity;

	/**
	 * 保存提示距离按钮的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	SetDistanceSaveClickListener(MainMeSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 保存
		SharedPreferences.Editor editor = activity.sharedPreferences.edit();
		editor.putInt("SoundSetDistance", activity.soundSetDistance);
		// commit writes synchronously, so the value is stored before the popup closes.
		editor.commit();
		MainMeSetActivity.soundSetPopup.dismiss();
		activity.soundSetValueText.setText(String
				.valueOf(activity.soundSetDistance));
	}
}
