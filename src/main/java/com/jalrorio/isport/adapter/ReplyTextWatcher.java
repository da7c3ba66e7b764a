/*
 * Watches the reply box and mirrors its state onto the adapter's send button, which it reaches
 * through the ReplyClickListener that created it. Empty text switches the button to the plain
 * background and disables it. Any text switches it to the pressed-style background, enables it and
 * installs a new SendClickListener carrying this watcher's post and row position, so a send
 * targets the row whose reply text was clicked.
 */
package com.jalrorio.isport.adapter;

import android.text.Editable;
import android.text.TextWatcher;

import com.jalrorio.isport.R;
import com.jalrorio.isport.bean.DynamicInfo;

 class ReplyTextWatcher implements TextWatcher {
	final ReplyClickListener clickListener ;
    private final DynamicInfo info;
    private final int position;
	ReplyTextWatcher(final ReplyClickListener clickListener,final DynamicInfo info,final int position) {
		this.clickListener = clickListener;
		this.info = info;
		this.position = position;
	}

	@Override
	public void afterTextChanged(final Editable arg0) {
	}

	@Override
	public void beforeTextChanged(final CharSequence s, final int start,
			final int count, final int after) {
	}

	@Override
	public void onTextChanged(final CharSequence s, final int start,
			final int before, final int count) {
	  // Runs on every edit, including the setText("") after a successful reply, which disables the
	  // button again.
	  if(s.length() <= 0){
		  this.clickListener.adapter.sendButton.setBackgroundResource(R.drawable.friend_serch);
		  this.clickListener.adapter.sendButton.setClickable(false);
		  this.clickListener.adapter.sendButton.setEnabled(false);
	   } else {
		   this.clickListener.adapter.sendButton.setBackgroundResource(R.drawable.friend_serchpres);
		   this.clickListener.adapter.sendButton.setClickable(true);
		   this.clickListener.adapter.sendButton.setEnabled(true);
		   this.clickListener.adapter.sendButton.setOnClickListener(new SendClickListener(this, this.info, this.position));
		}
	}
}
