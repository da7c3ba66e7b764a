/*
 * Connects the my-state pull-down list to loading. Each gesture posts a new DynamicLoadThread, an
 * inner class of the activity, to its workHandler instead of loading inside the callback.
 */
package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView;

class MyStateRefreshListener implements PullDownView.PullDownListener {
    final MainMyStateActivity activity;

    MyStateRefreshListener(MainMyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Refresh posts DynamicLoadThread(3) to the work handler, and load-more posts
        // DynamicLoadThread(1).
        activity.workHandler.post(activity.new DynamicLoadThread(3));
    }

    @Override
    public void onLoadMore() {
        activity.workHandler.post(activity.new DynamicLoadThread(1));
    }
}
