/*
 * Keeps the face pager's page dots and facePosition in step with the selected page, and bounces
 * back from the first and last pages.
 */
package com.jalrorio.isport;

import android.support.v4.view.ViewPager;
import android.widget.ImageView;

class PublishPageChangeListener implements ViewPager.OnPageChangeListener {
    final MainPublishStateActivity activity;

    PublishPageChangeListener(MainPublishStateActivity activity) {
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
        // facePosition is one less than the page index, so page 1 gives 0.
        activity.facePosition = position - 1;
        activity.drawPoint(position);
        // For example, with 5 dots, selecting page 0 jumps to page 1 and selecting page 4 jumps to
        // page 3. The dot of the page jumped to is then set to d2.
        if (position == activity.pointViews.size() - 1 || position == 0) {
            if (position == 0) {
                activity.facePager.setCurrentItem(position + 1);
                ((ImageView) activity.pointViews.get(1)).setBackgroundResource(R.drawable.d2);
            } else {
                activity.facePager.setCurrentItem(position - 1);
                ((ImageView) activity.pointViews.get(position - 1)).setBackgroundResource(R.drawable.d2);
            }
        }
    }
}
