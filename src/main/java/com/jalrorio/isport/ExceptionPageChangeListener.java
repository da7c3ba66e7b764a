package com.jalrorio.isport;

import android.support.v4.view.ViewPager;

/**
 * Keeps the exception screen's selectedIndex on the page ("异常N段") the user is looking at.
 */
class ExceptionPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainRecordsExceptionFragment activity;

	ExceptionPageChangeListener(MainRecordsExceptionFragment activity) {
		this.activity = activity;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public void onPageSelected(int position) {
		activity.selectedIndex = position;
	}
}
