/*
 * Handles a tap on the about screen's refresh control. It shows a round progress dialog with the
 * given text, then posts a new RefreshRunnable to workerHandler.
 */
package com.jalrorio.isport;

import android.view.View;

class AboutRefreshClickListener implements View.OnClickListener {
    final MainAboutActivity activity;

    AboutRefreshClickListener(MainAboutActivity aboutActivity) {
        activity = aboutActivity;
    }

    public void onClick(View paramView) {
        activity.showRoundProcessDialog("请等待");
        // The dialog goes up first, so it is already showing while the runnable waits on or runs
        // through the worker handler.
        activity.workerHandler.post(activity.new RefreshRunnable());
    }
}
