/*
 * Send button for comments on the state screen. It reaches the activity through the watcher that
 * installed it.
 */
package com.jalrorio.isport;

import android.view.View;
import android.widget.Toast;

class StateCommentSendListener implements View.OnClickListener {
	
	final StateCommentWatcher watcher;
	

	StateCommentSendListener(StateCommentWatcher watcher) {
		this.watcher = watcher;
	}
	
	@Override
	public void onClick(View paramView) {
		// A non-empty comment starts a new CommentSendThread on each tap. Empty text only shows a
		// toast.
		if(!watcher.activity.commentInput.getText().toString().equals("")){
			watcher.activity.new CommentSendThread().start();
		}else{
			Toast.makeText(watcher.activity.getApplicationContext(), "还没输入评论！", Toast.LENGTH_SHORT).show();
		}

	}
}
