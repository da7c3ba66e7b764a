/*
 * Builds a new VerifyDialog with the MyDialog style on every click, stores it in the activity's
 * progressDialog field and shows it; the dialog's buttons later dismiss it through that field.
 */
package com.jalrorio.isport;

import android.view.View;

class ShowFriendDialogClickListener implements View.OnClickListener {
    final MainExerciseMemberFriendsInfoActivity.UiHandler owner;
    ShowFriendDialogClickListener(final MainExerciseMemberFriendsInfoActivity.UiHandler owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.activity.progressDialog = this.owner.activity.new VerifyDialog(
        		this.owner.activity, R.style.MyDialog);
        this.owner.activity.progressDialog.show();
    }

}
