package com.jalrorio.isport;

import android.view.View;

class RecordsRefreshClickListener implements View.OnClickListener {
    final MainExerciseRecordsDetailActivity.ResultHandler owner;

    RecordsRefreshClickListener(final MainExerciseRecordsDetailActivity.ResultHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // Mode 1 is passed to RecordsLoadThread. The work runs on workHandler, not on the click
        // thread.
        this.owner.activity.workHandler.post(this.owner.activity.new RecordsLoadThread(1));
    }

}
