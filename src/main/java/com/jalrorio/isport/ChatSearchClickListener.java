/*
 * Each click calls the activity's sendMessage with "0" and null, reaching the activity through the
 * watcher that created this listener.
 */
package com.jalrorio.isport;

import android.view.View;

class ChatSearchClickListener implements View.OnClickListener {
	final ChatSearchWatcher watcher;

	ChatSearchClickListener(ChatSearchWatcher paramHBEditTextTextChangedEvent) {
		watcher = paramHBEditTextTextChangedEvent;
	}

	@Override
	public void onClick(View paramView) {
		watcher.activity.sendMessage("0", null);
	}
}
