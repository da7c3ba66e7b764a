/*
 * Closes the member info screen on click and plays the left-to-right slide;
 * overridePendingTransition must follow finish to apply to this exit.
 */
package com.jalrorio.isport;

import android.view.View;

class FinishInfoClickListener implements View.OnClickListener {
    final MainExerciseMemberFriendsInfoActivity owner;

    FinishInfoClickListener(final MainExerciseMemberFriendsInfoActivity owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.finish();
        this.owner.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
    }

}
