/*
 * Pages through the emoji face views already built in faceViews. Each page's key object is its own
 * view, so isViewFromObject is an identity check. instantiateItem adds the stored view to the
 * pager and destroyItem removes it again, leaving faceViews unchanged.
 */
package com.jalrorio.isport;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

class PublishImagePagerAdapter extends PagerAdapter {
    final MainPublishStateActivity activity;

    PublishImagePagerAdapter(MainPublishStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getCount() {
        return this.activity.faceViews.size();
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((View) activity.faceViews.get(position));
    }

    @Override
    public Object instantiateItem(View container, int position) {
        ((ViewPager) container).addView((View) activity.faceViews.get(position));
        return activity.faceViews.get(position);
    }
}
