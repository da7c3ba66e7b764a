package com.jalrorio.isport;

import android.view.View;
import android.view.View.OnClickListener;

/**
 * . <br>
 * 功能描述: 关闭提示距离弹窗的监听事件 <br>
 * 使用说明: <br>
 */
class SetPopupDismissClickListener implements OnClickListener {
	/**
	 * 设置页面全局变量
	 */
	final MainMeSetActivity activity;

	/**
	 * 关闭弹窗按钮的监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	SetPopupDismissClickListener(MainMeSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Closes the popup without saving, so soundSetDistance may now differ from the stored
		// preference.
		MainMeSetActivity.soundSetPopup.dismiss();
	}
}
