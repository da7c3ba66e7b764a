/*
 * Cancel button on the publish screen. It returns RESULT_CANCELED with the activity's own launch
 * intent as the data, then closes with the left-to-right slide.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class PublishCancelListener implements View.OnClickListener {
    final MainPublishStateActivity activity;

    PublishCancelListener(MainPublishStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = activity.getIntent();
        activity.setResult(Activity.RESULT_CANCELED, intent);
        activity.finish();
        activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
    }
}
