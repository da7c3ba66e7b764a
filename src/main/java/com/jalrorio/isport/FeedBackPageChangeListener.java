/*
 * Keeps the feedback emoji pager off its first and last pages. When either edge page is selected,
 * it jumps one page inward and marks that page's dot with d2.
 */
package com.jalrorio.isport;

import android.support.v4.view.ViewPager;

class FeedBackPageChangeListener implements ViewPager.OnPageChangeListener {
	final MainMeFeedBackActivity activity;
	
	FeedBackPageChangeListener(MainMeFeedBackActivity activity) {
		this.activity = activity;
	}

	public void onPageScrollStateChanged(int index) {
		
	}
	
	public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
		
	}
	
	public void onPageSelected(int index) {
		// currentPage is one less than the pager index; for example, index 3 stores 2.
		activity.currentPage = index-1;
		activity.updateDots(index);
		
		if(index == activity.dots.size()-1 || index == 0) {
			if(index == 0) {
				activity.pager.setCurrentItem(index+1);
				activity.dots.get(1).setBackgroundResource(R.drawable.d2);
			} else {
				activity.pager.setCurrentItem(index-1);
				activity.dots.get(index-1).setBackgroundResource(R.drawable.d2);
			}
		}
	}
}
