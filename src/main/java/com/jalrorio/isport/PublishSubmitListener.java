package com.jalrorio.isport;

import android.view.View;

class PublishSubmitListener implements View.OnClickListener {
    final MainPublishStateActivity activity;

    PublishSubmitListener(MainPublishStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The dialog is shown before posting, so it is visible while PublishTask runs.
        activity.showRoundProcessDialog("正在发布...");
        activity.workerHandler.post(activity.new PublishTask());
    }
}
