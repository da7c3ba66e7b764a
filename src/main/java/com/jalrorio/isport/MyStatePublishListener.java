/*
 * Opens MainPublishStateActivity for a result with request code 1. It marks the launch with "from"
 * set to "2" on the activity's shared intent and slides in from the right.
 */
package com.jalrorio.isport;

import android.view.View;

class MyStatePublishListener implements View.OnClickListener {
    final MainMyStateActivity activity;

    MyStatePublishListener(MainMyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.intent.putExtra("from", "2");
        activity.intent.setClass(activity, MainPublishStateActivity.class);
        activity.startActivityForResult(activity.intent, 1);
        activity.overridePendingTransition(R.anim.in_righttoleft, R.anim.out_righttoleft);
    }
}
