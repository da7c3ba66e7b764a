/*
 * Pages through views already built in activity.pageViews. Each page's key object is the view
 * itself, so isViewFromObject is an identity check and instantiateItem returns the view it adds.
 */
package com.jalrorio.isport;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class ChatEmojiPagerAdapter extends PagerAdapter {
	final MainFriendsChatActivity activity;

	ChatEmojiPagerAdapter(MainFriendsChatActivity mainFriendsChatActivity) {
		super();
		activity = mainFriendsChatActivity;
	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public int getCount() {
		// The count follows pageViews, so any change to that list needs notifyDataSetChanged.
		return activity.pageViews.size();
	}

	@Override
	public void destroyItem(View view, int i, Object obj) {
		((ViewPager)view).removeView((View)activity.pageViews.get(i));
	}

	@Override
	public Object instantiateItem(View arg0, int arg1) {
		((ViewPager)arg0).addView((View)activity.pageViews.get(arg1));
		return activity.pageViews.get(arg1);
	}
}
