package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView;

class MyStateRefreshListener implements PullDownView.PullDownListener {
    final MainMyStateActivity activity;

    MyStateRefreshListener(MainMyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Refresh posts FetchRunnable(3) to the work handler, and load-more posts
        // FetchRunnable(1).
        activity.workHandler.post(activity.new FetchRunnable(3));
    }

    @Override
    public void onLoadMore() {
        activity.workHandler.post(activity.new FetchRunnable(1));
    }
}
