/*
 * Cancel handler of the friend verification dialog. It sets the pressed background on its cancel
 * button and dismisses the dialog held in the activity's progressDialog field.
 */
package com.jalrorio.isport;

import android.view.View;

class ResetDialogClickListener implements View.OnClickListener {
    final MainExerciseMemberFriendsInfoActivity.VerifyDialog owner;

    ResetDialogClickListener(final MainExerciseMemberFriendsInfoActivity.VerifyDialog owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.cancelButton.setBackgroundResource(R.drawable.custom_dialog_button_press_bg);
        this.owner.activity.progressDialog.dismiss();
    }
}
