/*
 * Feeds the activity's prebuilt pages list to the emoji pager. It adds a page's view to the pager
 * when the page is instantiated, removes it on destroy, and uses the view itself as the page key.
 */
package com.jalrorio.isport;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class FeedBackPagerAdapter extends PagerAdapter {
	final MainMeFeedBackActivity activity;
	
	FeedBackPagerAdapter(MainMeFeedBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// Identity holds because instantiateItem returns the very view it adds.
		return view == object;
	}

	@Override
	public int getCount() {
		return activity.pages.size();
	}

	@Override
	public void destroyItem(View view, int position, Object o) {
		((ViewPager) view).removeView(activity.pages.get(position));
	}

	@Override
	public Object instantiateItem(View view, int postion) {
		((ViewPager) view).addView(activity.pages.get(postion));
		return activity.pages.get(postion);
	}
}
