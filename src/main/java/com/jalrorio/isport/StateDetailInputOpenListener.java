/*
 * Opens the comment box on the state detail screen, focuses the input and forces the soft keyboard
 * (flag 2 is SHOW_FORCED).
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.Button;

class StateDetailInputOpenListener implements View.OnClickListener {
	final MainStateDetailActivity activity;

	StateDetailInputOpenListener(MainStateDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View paramView) {
		activity.commentsLayout.setVisibility(View.VISIBLE);
		activity.messageInput.requestFocus();
		activity.inputMethodManager.showSoftInput(activity.messageInput, 2);
		// sendButton is fetched before the watcher is attached because the watcher enables and
		// disables it. Each tap registers one more watcher on the input.
		activity.sendButton = ((Button) activity.commentsLayout
				.findViewById(R.id.btn_send));

		activity.messageInput
				.addTextChangedListener(new StateDetailInputWatcher(this));
	}
}
