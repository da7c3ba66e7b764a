/*
 * Back button of the records screen. It finishes the screen and plays the left-to-right slide in
 * place of the default exit animation.
 */
package com.jalrorio.isport;

import android.view.View;

class RecordsBackListener implements View.OnClickListener {
    final MainRecordsActivity activity;

    RecordsBackListener(MainRecordsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
        activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
    }
}
