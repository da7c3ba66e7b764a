/*
 * Click listener for a row's reply text. It shows the shared reply panel, looks up its text box
 * and send button into the adapter's fields, focuses the box and forces the soft keyboard up. It
 * then swaps the adapter's text watcher for a new ReplyTextWatcher tied to this row's post and
 * position, so later typing arms the send button for this row.
 */
package com.jalrorio.isport.adapter;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.DynamicInfo;

 class ReplyClickListener implements View.OnClickListener { 
	final DynamicListAdapter adapter;
	private final DynamicInfo info;
	private final int position;
    ReplyClickListener(final DynamicListAdapter adapter,
			final DynamicInfo info, final int position) {
		this.adapter = adapter;
		this.info = info;
		this.position = position;
	}
	@Override
	public void onClick(final View v) {
		adapter.replyPanel.setVisibility(View.VISIBLE);
		adapter.replyEditText = (EditText) adapter.replyPanel.findViewById(R.id.et_sendmessage);
		adapter.replyEditText.requestFocus();
		adapter.inputMethodManager =(InputMethodManager)adapter.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		adapter.inputMethodManager.showSoftInput(adapter.replyEditText,InputMethodManager.SHOW_FORCED);
		//评论回复处理
		adapter.sendButton = (Button) adapter.replyPanel.findViewById(R.id.btn_send);
		// Each watcher installs its own send listener while typing, so the old one is removed to
		// leave only this row's watcher setting the button.
		if (adapter.replyWatcher != null) {
			adapter.replyEditText.removeTextChangedListener(adapter.replyWatcher);
		}
		adapter.replyWatcher = new ReplyTextWatcher(this, this.info, position);
		adapter.replyEditText.addTextChangedListener(adapter.replyWatcher);
	}
}
