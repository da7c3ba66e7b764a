/*
 * Closes MainToMeCorrelationStateActivity on tap. The left-to-right slide pair is applied right
 * after finish so the exit animates.
 */
package com.jalrorio.isport;

import android.view.View;

class FinishAnimClickListener implements View.OnClickListener {
    final MainToMeCorrelationStateActivity activity;

    FinishAnimClickListener(MainToMeCorrelationStateActivity activity) {
        this.activity = activity;
    }

    public void onClick(View paramView) {
        this.activity.finish();
        this.activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
    }
}
