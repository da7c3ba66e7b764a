package com.jalrorio.isport.adapter;

import android.view.View;

import com.jalrorio.isport.db.ChatMessage;
import com.jalrorio.isport.db.DataAccess;
import com.jalrorio.isport.db.SportDatabase;

/**
 * Removes the row only when deleteLatestMessage is true for the message's session id. Only the adapter's
 * list changes here, at the position captured at bind time.
 */
class DeleteClickListener implements View.OnClickListener{
	final ChatItemLongClickListener parent;
	private final ChatMessage message;
	private final int position;
	
	DeleteClickListener(ChatItemLongClickListener parent, ChatMessage message, int position ){
		this.parent = parent;
		this.message = message;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		DataAccess sdatabase = SportDatabase.getInstance(parent.adapter.context);
		boolean result = sdatabase.deleteLatestMessage(message.getSessionId());
		if (result == true) {
			parent.adapter.messages.remove(position);
			parent.adapter.notifyDataSetChanged();
		}
	}
}
