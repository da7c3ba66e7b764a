/*
 * Map setting switch on the settings screen: flips the button image between main_on and main_off
 * and stores the new state under "MainMeSetMapSet".
 */
package com.jalrorio.isport;

import android.content.SharedPreferences;
import android.view.View;
import android.view.View.OnClickListener;

/**
 * . <br>
 * 功能描述: 地图设置开关的监听器 <br>
 * 使用说明: <br>
 */
class SetMapToggleClickListener implements OnClickListener {
	/**
	 * 设置页面全局变量
	 */
	final MainMeSetActivity activity;

	/**
	 * 地图设置开关的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	SetMapToggleClickListener(MainMeSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// 获取参数配置
		SharedPreferences.Editor editor = activity.sharedPreferences.edit();
		// The state is read from the image, not the preference: the button counts as on only when
		// its current drawable shares a ConstantState with a freshly loaded main_on.
		if (activity.mapSetButton.getDrawable().getCurrent()
				.getConstantState() == activity.getResources()
				.getDrawable(R.drawable.main_on).getConstantState()) {
			// 替换图片
			activity.mapSetButton.setImageResource(R.drawable.main_off);
			// 保存配置
			editor.putBoolean("MainMeSetMapSet", false);
			// commit writes synchronously before the click returns.
			editor.commit();
		} else {
			// 替换图片
			activity.mapSetButton.setImageResource(R.drawable.main_on);
			// 保存配置
			editor.putBoolean("MainMeSetMapSet", true);
			editor.commit();
		}
	}
}
