/*
 * Copies the date chosen in the picker into the activity's year, month and day fields without
 * updating any view.
 */
package com.jalrorio.isport;

import android.app.DatePickerDialog;
import android.widget.DatePicker;

class UserInfoDateSetListener implements DatePickerDialog.OnDateSetListener {
	/**
	 * 用户信息页面全局变量
	 */
	final MainMeUserInfoActivity activity;

	/**
	 * 选择日期监听器
	 * 
	 * @param activity
	 *            :全局变量
	 */
	UserInfoDateSetListener(MainMeUserInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		activity.year = year;
		// DatePicker months are zero-based, so March arrives as 2.
		activity.month = monthOfYear;
		activity.day = dayOfMonth;
	}
}
