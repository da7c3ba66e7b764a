/*
 * Send button on the state detail comment box. It reaches the activity through the watcher and the
 * listener that opened the box.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.Toast;

class StateDetailSendClickListener implements View.OnClickListener {
	final StateDetailInputWatcher watcher;

	StateDetailSendClickListener(StateDetailInputWatcher watcher) {
		this.watcher = watcher;
	}

	@Override
	public void onClick(View paramView) {
		// Empty input shows a toast instead of sending anything.
		if (!watcher.listener.activity.messageInput.getText().toString().equals("")) {
			// Each click starts a separate CommentSender.
			watcher.listener.activity.new CommentSender().start();
		} else {
			Toast.makeText(watcher.listener.activity.getApplicationContext(),
					"还没输入评论！", Toast.LENGTH_SHORT).show();
		}

	}
}
