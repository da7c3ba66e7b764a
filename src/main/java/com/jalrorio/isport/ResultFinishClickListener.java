/*
 * Closes the member screen with result code 5 and an extra-free intent, then plays the
 * left-to-right slide.
 */
package com.jalrorio.isport;

import android.content.Intent;
import android.view.View;

class ResultFinishClickListener implements View.OnClickListener {
    final MainExerciseMemberActivity owner;

    ResultFinishClickListener(final MainExerciseMemberActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        final Intent intent = new Intent();
        // 5 is neither RESULT_OK (-1) nor RESULT_CANCELED (0), so the caller must check for this
        // exact code.
        this.owner.setResult(5, intent);
        this.owner.finish();
        this.owner.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
    }

}
