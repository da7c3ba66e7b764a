/*
 * A long press puts a friend chat row into delete mode: the send time is hidden, and the delete
 * button is shown and wired to delete this message at its bound position. Returning true consumes
 * the press, so the row's click listener does not also fire.
 */
package com.jalrorio.isport.adapter;

import android.view.View;

import com.jalrorio.isport.db.ChatMessage;

class ChatItemLongClickListener implements View.OnLongClickListener{
	final FriendChatAdapter adapter;
	private final int position;
	private final FriendChatAdapter.ViewHolder holder;
	private final ChatMessage message;
	
	ChatItemLongClickListener(FriendChatAdapter adapter, FriendChatAdapter.ViewHolder holder, ChatMessage message, int position ){
		this.adapter = adapter;
		this.holder = holder;
		this.message = message;
		this.position = position;
	}
	
	@Override
	public boolean onLongClick(View view) {
		holder.sendTime.setVisibility(View.GONE);
		holder.deleteButton.setVisibility(View.VISIBLE);
		holder.deleteButton.setFocusable(true);
		//删除
		holder.deleteButton.setOnClickListener(new DeleteClickListener(this, message, position));
		return true;
	}
}
