package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView;

class RecordsRefreshListener implements PullDownView.PullDownListener {
    final MainRecordsActivity activity;

    RecordsRefreshListener(MainRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The dialog is shown before posting. Refresh uses LoadRunnable(4) and load-more uses
        // LoadRunnable(1).
        activity.showRoundProcessDialog();
        activity.workHandler.post(activity.new LoadRunnable(4));
    }

    @Override
    public void onLoadMore() {
        activity.showRoundProcessDialog();
        activity.workHandler.post(activity.new LoadRunnable(1));
    }
}
