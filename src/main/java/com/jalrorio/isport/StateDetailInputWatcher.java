/*
 * Keeps the detail screen's send button in step with the comment input. It reaches the activity
 * through the listener that created it.
 */
package com.jalrorio.isport;

import android.text.Editable;
import android.text.TextWatcher;

class StateDetailInputWatcher implements TextWatcher {

	final StateDetailInputOpenListener listener;

	StateDetailInputWatcher(StateDetailInputOpenListener listener) {
		this.listener = listener;
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Empty input greys out and disables the send button. Otherwise the button is enabled and
		// gets a new StateDetailSendClickListener on every text change, replacing the earlier one.
		if (s.length() <= 0) {
			listener.activity.sendButton.setBackgroundResource(R.drawable.friend_serch);
			// 不可点击
			listener.activity.sendButton.setClickable(false);
			listener.activity.sendButton.setEnabled(false);
		}else{
			listener.activity.sendButton.setBackgroundResource(R.drawable.friend_serchpres);
			// 可以点击
			listener.activity.sendButton.setClickable(true);
			listener.activity.sendButton.setEnabled(true);
			
			listener.activity.sendButton.setOnClickListener(new StateDetailSendClickListener(this));
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public void afterTextChanged(Editable edt) {

	}
}
