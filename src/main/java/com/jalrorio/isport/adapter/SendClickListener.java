/*
 * Click listener for the send button. When the reply box has text, it starts a new ReplySendThread
 * for this post and row, created through the adapter instance because that thread is an inner
 * class. With an empty box it shows a toast instead.
 */
package com.jalrorio.isport.adapter;

import android.view.View;
import android.widget.Toast;

import com.jalrorio.isport.bean.DynamicInfo;

 class SendClickListener implements View.OnClickListener {
	 final ReplyTextWatcher textWatcher ;
	    private final DynamicInfo info;
	    private final int position;
	 SendClickListener(final ReplyTextWatcher textWatcher,final DynamicInfo info,final int position) {
		 this.textWatcher = textWatcher;
		 this.info = info;
		 this.position = position;
		}
	@Override
	public void onClick(final View v) {
		if(!this.textWatcher.clickListener.adapter.replyEditText.getText().toString().equals("")) {
			this.textWatcher.clickListener.adapter.new ReplySendThread(this.info,this.position).start();
        } else {
        	Toast.makeText(this.textWatcher.clickListener.adapter.activity, "还没输入回复！", Toast.LENGTH_SHORT).show();
        }
	}
}
