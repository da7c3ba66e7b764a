package com.jalrorio.isport;

import com.jalrorio.isport.custom.listview.PullDownView;

class RecordsRefreshListener implements PullDownView.PullDownListener {
    final MainRecordsActivity activity;

    RecordsRefreshListener(MainRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        // The dialog is shown before posting. Refresh reloads with LoadThread(3) and load-more uses
        // LoadThread(1).
        activity.showRoundProcessDialog();
        activity.workHandler.post(activity.new LoadThread(3));
    }

    @Override
    public void onLoadMore() {
        activity.showRoundProcessDialog();
        activity.workHandler.post(activity.new LoadThread(1));
    }
}
