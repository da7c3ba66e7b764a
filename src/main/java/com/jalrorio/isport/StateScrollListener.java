/*
 * Pauses image loading in the state list adapter while the list flings, and resumes it when the
 * list is idle or dragged by touch.
 */
package com.jalrorio.isport;

import android.widget.AbsListView;

class StateScrollListener implements AbsListView.OnScrollListener {
	final MainStateActivity activity;

	StateScrollListener(MainStateActivity activity) {
		this.activity = activity;
		
	}
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		switch(scrollState){
		case AbsListView.OnScrollListener.SCROLL_STATE_IDLE: //停止滚动时
			activity.adapter.setPauseImageLoading(false);
			break;
		case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL: //当手指触摸滚动时
			activity.adapter.setPauseImageLoading(false); //继续加载
			break;		
		case AbsListView.OnScrollListener.SCROLL_STATE_FLING: //当快速滚动时
			activity.adapter.setPauseImageLoading(true); //暂停加载图像
			break;
		}
		
		// The adapter is refreshed after every scroll state change, including states not listed
		// above, so visible rows are rebuilt under the new loading setting.
		activity.adapter.notifyDataSetChanged();
		
	}
}
