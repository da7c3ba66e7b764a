/*
 * Starts a new FriendAddThread on each click with the screen's userId and the text typed at that
 * moment in the given field.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.EditText;

class FriendSearchClickListener implements View.OnClickListener {
    final MainExerciseMemberFriendAddActivity owner;
    private final EditText editText;
    FriendSearchClickListener(final MainExerciseMemberFriendAddActivity owner, final EditText editText) {
        super();
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(View v) {
        this.owner.new FriendAddThread(this.owner.userId, this.editText.getText().toString()).start();
    }

}
