/*
 * Watches the comment input on the state screen and keeps the send button in step with it. Empty
 * text greys out and disables the button, and any text enables it.
 */
package com.jalrorio.isport;

import android.text.Editable;
import android.text.TextWatcher;

class StateCommentWatcher implements TextWatcher {
	final MainStateActivity activity;

	StateCommentWatcher(MainStateActivity activity) {
		this.activity = activity;
	}

	@Override
	public void afterTextChanged(Editable edt) {

	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {

	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Each change that leaves text installs a new StateCommentSendListener, which replaces the
		// previous one on the button.
		if (s.length() <= 0) {
			activity.sendButton.setBackgroundResource(R.drawable.friend_serch);
			// 不可点击
			activity.sendButton.setClickable(false);
			activity.sendButton.setEnabled(false);
		}else{
			activity.sendButton.setBackgroundResource(R.drawable.friend_serchpres);
			// 可以点击
			activity.sendButton.setClickable(true);
			activity.sendButton.setEnabled(true);
			
			activity.sendButton.setOnClickListener(new StateCommentSendListener(this));
		}
	}
}
