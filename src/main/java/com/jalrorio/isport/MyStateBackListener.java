/*
 * Back button of the my-state screen; it closes the screen with the left-to-right slide.
 */
package com.jalrorio.isport;

import android.view.View;

class MyStateBackListener implements View.OnClickListener {
    final MainMyStateActivity activity;

    MyStateBackListener(MainMyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
        // Called right after finish so the slide replaces the default exit animation.
        activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
    }
}
