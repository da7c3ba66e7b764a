package com.jalrorio.isport.custom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager of the photo viewer. setTouchIntercept(false) lets a zoomed picture keep its drags
 * instead of the pager taking them as page swipes.
 */
public class MyViewPager extends ViewPager {

	private boolean touchIntercept = true;

	public MyViewPager(Context context) {
		super(context);
	}

	public MyViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTouchIntercept(boolean intercept) {
		touchIntercept = intercept;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return touchIntercept && super.onInterceptTouchEvent(ev);
	}
}
