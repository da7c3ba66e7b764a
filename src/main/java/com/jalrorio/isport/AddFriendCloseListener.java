/*
 * Closes the add-friend validation screen on tap. overridePendingTransition comes right after
 * finish so the left-to-right slide pair plays on this exit.
 */
package com.jalrorio.isport;

import android.view.View;

class AddFriendCloseListener implements View.OnClickListener {
    final MainAddFriendValidation activity;

    AddFriendCloseListener(MainAddFriendValidation mainAddFriendValidation) {
        activity = mainAddFriendValidation;
    }

    public void onClick(View paramView) {
        activity.finish();
        activity.overridePendingTransition(R.anim.in_lefttoright, R.anim.out_lefttoright);
    }
}
