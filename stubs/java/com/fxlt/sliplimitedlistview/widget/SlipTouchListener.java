// Stand-in for the SlipLimitedListView library (com.fxlt.sliplimitedlistview.widget.
// SlipTouchListener): a swipe helper for the rows of a ListView. A row dragged to the left slides
// at most a third of its width: let go past half of that it stays open there and the
// SlipLimitedCallback hears isSlip = true, otherwise it slides back; an open row closes (isSlip =
// false) when it is dragged back or another row is touched. A row dragged (or flung) to the right
// past half its width is swiped away: the DismissCallback hears its position and the row slides
// back into place for the adapter to update. Swipes are ignored while the list scrolls.
package com.fxlt.sliplimitedlistview.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

public class SlipTouchListener implements View.OnTouchListener {

	public interface DismissCallback {

		void onDismiss(ListView listView, int[] reverseSortedPositions);

	}

	public interface SlipLimitedCallback {

		void onSlipLimited(AdapterView<?> parent, View view, int position, long id, boolean isSlip);

	}

	private static final long ANIMATION_TIME = 200;

	private final ListView listView;
	private final DismissCallback dismissCallback;
	private final SlipLimitedCallback slipLimitedCallback;
	private final int touchSlop;
	private final int minFlingVelocity;

	private boolean paused;
	private float downX;
	private float downY;
	private boolean swiping;
	private VelocityTracker velocityTracker;
	private View downView;
	private int downPosition = AdapterView.INVALID_POSITION;
	private View openView;
	private int openPosition = AdapterView.INVALID_POSITION;

	public SlipTouchListener(ListView listView, DismissCallback dismissCallback, SlipLimitedCallback slipLimitedCallback) {
		this.listView = listView;
		this.dismissCallback = dismissCallback;
		this.slipLimitedCallback = slipLimitedCallback;
		ViewConfiguration configuration = ViewConfiguration.get(listView.getContext());
		this.touchSlop = configuration.getScaledTouchSlop();
		this.minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 16;
	}

	public AbsListView.OnScrollListener makeScrollListener() {
		return new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				paused = scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}
		};
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			if (paused) {
				return false;
			}
			downView = childAt((int) event.getRawX(), (int) event.getRawY());
			downPosition = downView == null ? AdapterView.INVALID_POSITION : listView.getPositionForView(downView);
			if (openView != null && openView != downView) {
				close();
			}
			if (downView != null) {
				downX = event.getRawX();
				downY = event.getRawY();
				velocityTracker = VelocityTracker.obtain();
				velocityTracker.addMovement(event);
			}
			return false;
		case MotionEvent.ACTION_MOVE:
			if (velocityTracker == null || paused) {
				return false;
			}
			velocityTracker.addMovement(event);
			float deltaX = event.getRawX() - downX;
			float deltaY = event.getRawY() - downY;
			if (!swiping && Math.abs(deltaX) > touchSlop && Math.abs(deltaY) < Math.abs(deltaX) / 2) {
				swiping = true;
				listView.requestDisallowInterceptTouchEvent(true);
				MotionEvent cancel = MotionEvent.obtain(event);
				cancel.setAction(MotionEvent.ACTION_CANCEL);
				listView.onTouchEvent(cancel);
				cancel.recycle();
			}
			if (swiping) {
				float start = downView == openView ? -limit() : 0;
				downView.setTranslationX(Math.max(-limit(), start + deltaX));
				return true;
			}
			return false;
		case MotionEvent.ACTION_UP:
			if (velocityTracker == null) {
				return false;
			}
			velocityTracker.addMovement(event);
			velocityTracker.computeCurrentVelocity(1000);
			boolean handled = swiping && release(event.getRawX() - downX, velocityTracker.getXVelocity());
			reset();
			return handled;
		case MotionEvent.ACTION_CANCEL:
			if (velocityTracker != null && downView != null && swiping) {
				downView.animate().translationX(downView == openView ? -limit() : 0).setDuration(ANIMATION_TIME).setListener(null);
			}
			reset();
			return false;
		default:
			return false;
		}
	}

	private boolean release(float deltaX, float velocityX) {
		final View view = downView;
		final int position = downPosition;
		if (view == null || position == AdapterView.INVALID_POSITION) {
			return false;
		}
		float offset = view.getTranslationX();
		if (offset >= 0 && (deltaX > view.getWidth() / 2f || velocityX > minFlingVelocity)) {
			if (view == openView) {
				openView = null;
				openPosition = AdapterView.INVALID_POSITION;
			}
			view.animate().translationX(view.getWidth()).setDuration(ANIMATION_TIME).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
					view.animate().setListener(null);
					view.setTranslationX(0);
					dismissCallback.onDismiss(listView, new int[] { position });
				}
			});
		} else if (offset < -limit() / 2) {
			view.animate().translationX(-limit()).setDuration(ANIMATION_TIME).setListener(null);
			if (view != openView) {
				openView = view;
				openPosition = position;
				slipLimitedCallback.onSlipLimited(listView, view, position, listView.getItemIdAtPosition(position), true);
			}
		} else if (view == openView) {
			close();
		} else {
			view.animate().translationX(0).setDuration(ANIMATION_TIME).setListener(null);
		}
		return true;
	}

	private void close() {
		View view = openView;
		int position = openPosition;
		openView = null;
		openPosition = AdapterView.INVALID_POSITION;
		view.animate().translationX(0).setDuration(ANIMATION_TIME).setListener(null);
		slipLimitedCallback.onSlipLimited(listView, view, position, listView.getItemIdAtPosition(position), false);
	}

	private float limit() {
		return listView.getWidth() / 3f;
	}

	private View childAt(int rawX, int rawY) {
		int[] listOrigin = new int[2];
		listView.getLocationOnScreen(listOrigin);
		int x = rawX - listOrigin[0];
		int y = rawY - listOrigin[1];
		Rect rect = new Rect();
		for (int i = 0; i < listView.getChildCount(); i++) {
			View child = listView.getChildAt(i);
			child.getHitRect(rect);
			if (rect.contains(x, y)) {
				return child;
			}
		}
		return null;
	}

	private void reset() {
		if (velocityTracker != null) {
			velocityTracker.recycle();
		}
		velocityTracker = null;
		downView = null;
		downPosition = AdapterView.INVALID_POSITION;
		swiping = false;
	}

}
