/*
 * Keeps the emoji pager off its first and last pages, and updates the activity's page index and
 * point views on each selection.
 */
package com.jalrorio.isport;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class ChatPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainFriendsChatActivity activity;

	ChatPageChangeListener(MainFriendsChatActivity mainFriendsChatActivity) {
		activity = mainFriendsChatActivity;
	}

	@Override
	public void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public void onPageSelected(int arg0) {
		activity.currentPage = arg0 - 1;
		activity.drawPoint(arg0);
		// Both ends bounce inward, bounded by pointViews.size(). With 5 point views, selecting 4
		// moves to 3 and marks point 3, and selecting 0 moves to 1 and marks point 1.
		if (arg0 == activity.pointViews.size() - 1 || arg0 == 0) {
			if (arg0 == 0) {
				activity.facePager.setCurrentItem(arg0 + 1);
				((ImageView)activity.pointViews.get(1)).setBackgroundResource(R.drawable.d2);
			} else {
				activity.facePager.setCurrentItem(arg0 - 1);
				((ImageView)activity.pointViews.get(arg0 - 1)).setBackgroundResource(R.drawable.d2);
			}
		}
	}
}
