/*
 * Back button of the WCode screen. It finishes the screen, then replaces the exit with the
 * left-to-right slide.
 */
package com.jalrorio.isport;

import android.view.View;

class WCodeBackListener implements View.OnClickListener {
    final MainMeWCodeActivity activity;

    WCodeBackListener(MainMeWCodeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
    }
}
