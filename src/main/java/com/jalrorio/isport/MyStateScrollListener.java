/*
 * Pauses the list adapter's image loading while the list flings, and resumes it when the list is
 * idle or dragged by touch.
 */
package com.jalrorio.isport;

import android.widget.AbsListView;

class MyStateScrollListener implements AbsListView.OnScrollListener {
    final MainMyStateActivity activity;

    MyStateScrollListener(MainMyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        switch (scrollState) {
            case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                activity.adapter.setPauseImageLoading(false);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                activity.adapter.setPauseImageLoading(false);
                break;
            case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                activity.adapter.setPauseImageLoading(true);
                break;
        }
        // Runs on every state change, so the visible rows are bound again with the current pause
        // setting, for example once a fling settles to idle.
        activity.adapter.notifyDataSetChanged();
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
