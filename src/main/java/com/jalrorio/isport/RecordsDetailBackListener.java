/*
 * Back handler for the record detail screen. It returns the screen's own launch intent as result
 * data and closes with a left-to-right slide.
 */
package com.jalrorio.isport;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

class RecordsDetailBackListener implements View.OnClickListener {
    final MainRecordsDetailActivity activity;

    RecordsDetailBackListener(MainRecordsDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // recordUploaded selects RESULT_OK so the caller can tell an uploaded record from a plain
        // exit, which gets RESULT_CANCELED.
        if (activity.recordUploaded) {
            Intent intent = activity.getIntent();
            activity.setResult(Activity.RESULT_OK, intent);
        } else {
            Intent intent = activity.getIntent();
            activity.setResult(Activity.RESULT_CANCELED, intent);
        }
        activity.finish();
        activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
    }
}
