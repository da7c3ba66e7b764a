/*
 * Lays out the pager's page titles one third of the view's width apart and shifts them by the
 * pager's position plus its scroll fraction, so the strip slides with the pages. setViewPager must
 * run before anything is drawn or tapped, since it takes the pager's single page-change listener
 * slot. A screen that needs page events sets them through setOnPageChangeListener, and each
 * callback is passed on after the strip updates. The position and offset fields are the state the
 * callbacks write and onDraw reads.
 */
package com.jalrorio.isport.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Page titles (the adapter's getPageTitle) in a strip above a ViewPager: the current page's title
 * in the middle, underlined, its neighbours at the sides; the strip follows the swipe. A tap on
 * the left or right third goes to the previous or next page.
 */
public class TitlePageIndicator extends View implements PageIndicator {

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int position;
	private float offset;
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public TitlePageIndicator(Context context) {
		this(context, null);
	}

	public TitlePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setTextAlign(Paint.Align.CENTER);
		paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
	}

	@Override
	public void setViewPager(ViewPager pager) {
		viewPager = pager;
		// Starting at the pager's current item makes the first draw right before any scroll
		// callback arrives.
		position = pager.getCurrentItem();
		pager.setOnPageChangeListener(this);
		// Titles change when the adapter's data does; redraw after the pager lays out anew.
		pager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 40, getResources().getDisplayMetrics());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
		if (adapter == null) {
			return;
		}
		float cell = getWidth() / 3f;
		float center = getWidth() / 2f;
		// The ascent is negative, so subtracting half of descent plus ascent centres the glyphs
		// vertically.
		float baseline = getHeight() / 2f - (paint.descent() + paint.ascent()) / 2;
		for (int i = 0; i < adapter.getCount(); i++) {
			// For example, with a width of 300 the cell is 100 and the centre 150; at position 2
			// and offset 0.25, page 3 is drawn at 150 + (3 - 2 - 0.25) * 100 = 225.
			float x = center + (i - position - offset) * cell;
			if (x < -cell || x > getWidth() + cell) {
				continue;
			}
			CharSequence title = adapter.getPageTitle(i);
			// Rounding keeps page 2 highlighted at an offset of 0.25 (2.25 rounds to 2) and
			// switches to page 3 once the swipe reaches halfway.
			boolean current = i == Math.round(position + offset);
			paint.setColor(current ? 0xFF333333 : 0xFF999999);
			paint.setFakeBoldText(current);
			canvas.drawText(title == null ? "" : title.toString(), x, baseline, paint);
		}
		paint.setColor(0xFF45861E);
		// The underline stays fixed at the centre while the titles move under it.
		canvas.drawRect(center - cell / 2, getHeight() - 6, center + cell / 2, getHeight(), paint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewPager == null || viewPager.getAdapter() == null) {
			return false;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_UP) {
			int current = viewPager.getCurrentItem();
			if (event.getX() < getWidth() / 3f && current > 0) {
				viewPager.setCurrentItem(current - 1);
			} else if (event.getX() > getWidth() * 2 / 3f && current < viewPager.getAdapter().getCount() - 1) {
				viewPager.setCurrentItem(current + 1);
			}
		}
		// Consuming every event, ACTION_DOWN included, is what lets this view receive the later
		// ACTION_UP.
		return true;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		this.position = position;
		offset = positionOffset;
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// While a scroll is under way, the position from onPageScrolled is kept so the titles do
		// not jump; the idle state sets the final position.
		if (offset == 0) {
			this.position = position;
		}
		invalidate();
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		if (state == ViewPager.SCROLL_STATE_IDLE && viewPager != null) {
			// Once idle, the strip snaps to the pager's item and drops any leftover fraction, so
			// titles end centred.
			position = viewPager.getCurrentItem();
			offset = 0;
			invalidate();
		}
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}
}
