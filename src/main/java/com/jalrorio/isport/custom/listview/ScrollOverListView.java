package com.jalrorio.isport.custom.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * The list inside a PullDownView. It hands its touches to the owner first (pull to refresh) and
 * reports reaching its end while the user scrolls (auto load-more). A scroll listener set by a
 * screen is kept and called after the owner's own check.
 */
public class ScrollOverListView extends ListView {

	PullDownView owner;
	private OnScrollListener userScrollListener;
	private int scrollState = OnScrollListener.SCROLL_STATE_IDLE;
	/** Set once the owner took the current gesture; the list then gets one cancel. */
	private boolean claimed = false;

	public ScrollOverListView(Context context) {
		this(context, null);
	}

	public ScrollOverListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(new EndScrollListener());
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		userScrollListener = l;
	}

	/** True when the first row is shown whole at the top. */
	boolean isAtTop() {
		return getFirstVisiblePosition() == 0
				&& (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			claimed = false;
		}
		if (owner != null && owner.onListTouch(ev)) {
			if (!claimed) {
				claimed = true;
				// The list stops its own press/scroll handling for the rest of the gesture.
				MotionEvent cancel = MotionEvent.obtain(ev);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				super.onTouchEvent(cancel);
				cancel.recycle();
			}
			return true;
		}
		return super.onTouchEvent(ev);
	}

	class EndScrollListener implements OnScrollListener {
		@Override
		public void onScrollStateChanged(AbsListView view, int state) {
			scrollState = state;
			if (state == SCROLL_STATE_IDLE) {
				checkEnd(getFirstVisiblePosition(), getChildCount(), getCount());
			}
			if (userScrollListener != null) {
				userScrollListener.onScrollStateChanged(view, state);
			}
		}

		@Override
		public void onScroll(AbsListView view, int first, int visible, int total) {
			// Only a scroll by the user counts; layout passes also call onScroll.
			if (scrollState != SCROLL_STATE_IDLE) {
				checkEnd(first, visible, total);
			}
			if (userScrollListener != null) {
				userScrollListener.onScroll(view, first, visible, total);
			}
		}

		private void checkEnd(int first, int visible, int total) {
			if (owner != null && total > 0 && first + visible >= total - owner.autoLoadIndex) {
				owner.onListEnd();
			}
		}
	}
}
