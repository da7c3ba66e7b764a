package com.jalrorio.isport.custom;

import android.support.v4.view.ViewPager;

/**
 * A view that shows which page of a ViewPager is current. It takes the pager's page-change
 * events itself and passes them on to the listener set with setOnPageChangeListener.
 */
public interface PageIndicator extends ViewPager.OnPageChangeListener {

	void setViewPager(ViewPager viewPager);

	void setOnPageChangeListener(ViewPager.OnPageChangeListener listener);
}
