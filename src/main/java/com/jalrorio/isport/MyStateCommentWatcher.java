/*
 * Watches the comment field and sets the send button's background and enabled state from whether
 * the field has text.
 */
package com.jalrorio.isport;

import android.text.Editable;
import android.text.TextWatcher;

class MyStateCommentWatcher implements TextWatcher {
    final MainMyStateActivity activity;

    MyStateCommentWatcher(MainMyStateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before,
                              int count) {

        // Empty text uses the plain background and disables the button. Any text uses the pressed
        // background and enables it.
        if (s.length() <= 0) {
            activity.sendButton.setBackgroundResource(R.drawable.friend_serch);
            activity.sendButton.setClickable(false);
            activity.sendButton.setEnabled(false);
        } else {
            activity.sendButton
                    .setBackgroundResource(R.drawable.friend_serchpres);
            activity.sendButton.setClickable(true);
            activity.sendButton.setEnabled(true);
            // A new CommentSendListener is set on every text change, and it replaces the one set
            // before.
            activity.sendButton
                    .setOnClickListener(new CommentSendListener(this));
        }

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
