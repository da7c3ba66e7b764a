package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView;

class RecordsByUserRefreshListener implements PullDownView.PullDownListener {
    final MainRecordsByUserActivity activity;

    RecordsByUserRefreshListener(MainRecordsByUserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // Refresh posts LoadThread(3) and load-more posts LoadThread(1). No progress dialog is
        // shown here.
        activity.workHandler.post(activity.new LoadThread(3));
    }

    @Override
    public void onLoadMore() {
        activity.workHandler.post(activity.new LoadThread(1));
    }
}
