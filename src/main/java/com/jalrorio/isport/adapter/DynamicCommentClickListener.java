/*
 * Broadcasts a comment request for one list row. Each click sends an intent with action
 * MainStateActivityReceiver through the adapter's activity, carrying the captured row position and
 * the task "comment".
 */
package com.jalrorio.isport.adapter;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

class DynamicCommentClickListener implements View.OnClickListener {
	final DynamicStateAdapter adapter;
	private final int position;

	DynamicCommentClickListener(DynamicStateAdapter adapter, int position) {
		this.adapter = adapter;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		intent.setAction("android.intent.action.MainStateActivityReceiver");
		Bundle bundle = new Bundle();
		bundle.putSerializable("position", position);
		bundle.putSerializable("task", "comment");
		intent.putExtras(bundle);
		adapter.activity.sendBroadcast(intent);
	}
}
