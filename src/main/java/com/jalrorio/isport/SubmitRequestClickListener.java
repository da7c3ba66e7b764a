/*
 * Submit handler of the verification dialog. It shows a progress message, starts a
 * FriendRequestThread with friendInfo and the text typed in the dialog's field, and closes the
 * dialog.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.EditText;

class SubmitRequestClickListener implements View.OnClickListener {
    final MainExerciseMemberFriendsInfoActivity.VerifyDialog owner;
    private final EditText editText;
    SubmitRequestClickListener(final MainExerciseMemberFriendsInfoActivity.VerifyDialog owner, final EditText editText) {
        super();
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
    	this.owner.activity.showRoundProcessDialog("正在请求...");
    	this.owner.activity.new FriendRequestThread(this.owner.activity.friendInfo, editText
                .getText().toString()).start();
        // The dismiss comes right after start and does not wait for the thread; the typed text has
        // already been read into the thread's arguments.
        this.owner.activity.progressDialog.dismiss();

    }
}
